// Stand-in for GPUVideo-android's RGB filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlRGBFilter extends GlFilter {
}
