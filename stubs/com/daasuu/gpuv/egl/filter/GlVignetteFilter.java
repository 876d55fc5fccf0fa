// Stand-in for GPUVideo-android's vignette filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlVignetteFilter extends GlFilter {
}
