// Stand-in for GPUVideo-android's sepia filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlSepiaFilter extends GlFilter {
}
