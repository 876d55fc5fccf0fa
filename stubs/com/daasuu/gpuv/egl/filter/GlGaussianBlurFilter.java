// Stand-in for GPUVideo-android's Gaussian blur filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlGaussianBlurFilter extends GlFilter {
}
