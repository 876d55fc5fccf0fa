// Stand-in for GPUVideo-android's halftone filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlHalftoneFilter extends GlFilter {
}
