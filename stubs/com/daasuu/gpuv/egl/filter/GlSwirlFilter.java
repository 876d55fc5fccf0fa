// Stand-in for GPUVideo-android's swirl filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlSwirlFilter extends GlFilter {
}
