package com.video.magician.filter;

import android.content.Context;

import com.daasuu.gpuv.egl.filter.GlFilter;

/**
 * The colour filters a project can carry. The ordinal is the code stored in VideoModel.filter.
 */
public enum FilterType {
    DEFAULT, SEPIA, INVERT, HAZE, GRAY_SCALE, GAUSSIAN_FILTER, SHARP, MONOCHROME, BRIGHTNESS, CONTRAST,
    CROSS_HATCH, EXPOSURE, GAMMA, HALFTONE, HIGHLIGHTSHADOW, HUE, BILATERAL_BLUR, BOX_BLUR,
    SPHERE_REFRACTION, POSTERSIZE, PIXELEATION, RGB, RGB_R, RGB_G, SATURATION, SOLARIZE, SWIRL,
    VIBRANCE, WeakPixel, ZOOMBLUR, VIGNETTE, BULGE_DISTORTION, CGA_COLORSPACE;

    /**
     * The GL filter that draws this type.
     */
    public static GlFilter createFilter(FilterType type, Context context) {
        return new GlFilter();
    }
}
