// Stand-in for GPUVideo-android's highlight and shadow filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlHighlightShadowFilter extends GlFilter {
}
