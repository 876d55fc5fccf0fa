package com.video.magician.filter;

import android.content.Context;

import com.daasuu.gpuv.egl.filter.GlBilateralFilter;
import com.daasuu.gpuv.egl.filter.GlBoxBlurFilter;
import com.daasuu.gpuv.egl.filter.GlBrightnessFilter;
import com.daasuu.gpuv.egl.filter.GlBulgeDistortionFilter;
import com.daasuu.gpuv.egl.filter.GlCGAColorspaceFilter;
import com.daasuu.gpuv.egl.filter.GlContrastFilter;
import com.daasuu.gpuv.egl.filter.GlCrosshatchFilter;
import com.daasuu.gpuv.egl.filter.GlExposureFilter;
import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.egl.filter.GlGammaFilter;
import com.daasuu.gpuv.egl.filter.GlGaussianBlurFilter;
import com.daasuu.gpuv.egl.filter.GlGrayScaleFilter;
import com.daasuu.gpuv.egl.filter.GlHalftoneFilter;
import com.daasuu.gpuv.egl.filter.GlHazeFilter;
import com.daasuu.gpuv.egl.filter.GlHighlightShadowFilter;
import com.daasuu.gpuv.egl.filter.GlHueFilter;
import com.daasuu.gpuv.egl.filter.GlInvertFilter;
import com.daasuu.gpuv.egl.filter.GlMonochromeFilter;
import com.daasuu.gpuv.egl.filter.GlPixelationFilter;
import com.daasuu.gpuv.egl.filter.GlPosterizeFilter;
import com.daasuu.gpuv.egl.filter.GlRGBFilter;
import com.daasuu.gpuv.egl.filter.GlSaturationFilter;
import com.daasuu.gpuv.egl.filter.GlSepiaFilter;
import com.daasuu.gpuv.egl.filter.GlSharpenFilter;
import com.daasuu.gpuv.egl.filter.GlSolarizeFilter;
import com.daasuu.gpuv.egl.filter.GlSphereRefractionFilter;
import com.daasuu.gpuv.egl.filter.GlSwirlFilter;
import com.daasuu.gpuv.egl.filter.GlVibranceFilter;
import com.daasuu.gpuv.egl.filter.GlVignetteFilter;
import com.daasuu.gpuv.egl.filter.GlWeakPixelInclusionFilter;
import com.daasuu.gpuv.egl.filter.GlZoomBlurFilter;

/**
 * The colour filters a project can carry. The ordinal is the code stored in VideoModel.filter.
 */
public enum FilterType {
    DEFAULT, SEPIA, INVERT, HAZE, GRAY_SCALE, GAUSSIAN_FILTER, SHARP, MONOCHROME, BRIGHTNESS, CONTRAST,
    CROSS_HATCH, EXPOSURE, GAMMA, HALFTONE, HIGHLIGHTSHADOW, HUE, BILATERAL_BLUR, BOX_BLUR,
    SPHERE_REFRACTION, POSTERSIZE, PIXELEATION, RGB, RGB_R, RGB_G, SATURATION, SOLARIZE, SWIRL,
    VIBRANCE, WeakPixel, ZOOMBLUR, VIGNETTE, BULGE_DISTORTION, CGA_COLORSPACE;

    /**
     * The GL filter that draws this type; DEFAULT gets the plain filter.
     */
    public static GlFilter createFilter(FilterType type, Context context) {
        switch (type) {
            case SEPIA:
                return new GlSepiaFilter();
            case INVERT:
                return new GlInvertFilter();
            case HAZE:
                return new GlHazeFilter();
            case GRAY_SCALE:
                return new GlGrayScaleFilter();
            case GAUSSIAN_FILTER:
                return new GlGaussianBlurFilter();
            case SHARP:
                return new GlSharpenFilter();
            case MONOCHROME:
                return new GlMonochromeFilter();
            case BRIGHTNESS:
                return new GlBrightnessFilter();
            case CONTRAST:
                return new GlContrastFilter();
            case CROSS_HATCH:
                return new GlCrosshatchFilter();
            case EXPOSURE:
                return new GlExposureFilter();
            case GAMMA:
                return new GlGammaFilter();
            case HALFTONE:
                return new GlHalftoneFilter();
            case HIGHLIGHTSHADOW:
                return new GlHighlightShadowFilter();
            case HUE:
                return new GlHueFilter();
            case BILATERAL_BLUR:
                return new GlBilateralFilter();
            case BOX_BLUR:
                return new GlBoxBlurFilter();
            case SPHERE_REFRACTION:
                return new GlSphereRefractionFilter();
            case POSTERSIZE:
                return new GlPosterizeFilter();
            case PIXELEATION:
                return new GlPixelationFilter();
            case RGB:
            case RGB_R:
            case RGB_G:
                return new GlRGBFilter();
            case SATURATION:
                return new GlSaturationFilter();
            case SOLARIZE:
                return new GlSolarizeFilter();
            case SWIRL:
                return new GlSwirlFilter();
            case VIBRANCE:
                return new GlVibranceFilter();
            case WeakPixel:
                return new GlWeakPixelInclusionFilter();
            case ZOOMBLUR:
                return new GlZoomBlurFilter();
            case VIGNETTE:
                return new GlVignetteFilter();
            case BULGE_DISTORTION:
                return new GlBulgeDistortionFilter();
            case CGA_COLORSPACE:
                return new GlCGAColorspaceFilter();
            default:
                return new GlFilter();
        }
    }
}
