// Stand-in for GPUVideo-android's zoom blur filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlZoomBlurFilter extends GlFilter {
}
