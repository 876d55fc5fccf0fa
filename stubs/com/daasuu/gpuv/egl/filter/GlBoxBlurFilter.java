// Stand-in for GPUVideo-android's box blur filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlBoxBlurFilter extends GlFilter {
}
