// Stand-in for GPUVideo-android's posterize filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlPosterizeFilter extends GlFilter {
}
