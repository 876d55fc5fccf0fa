// Stand-in for GPUVideo-android's gamma filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlGammaFilter extends GlFilter {
}
