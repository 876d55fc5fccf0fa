// Stand-in for GPUVideo-android's bilateral blur filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlBilateralFilter extends GlFilter {
}
