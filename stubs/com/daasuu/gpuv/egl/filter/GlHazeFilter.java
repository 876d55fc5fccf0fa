// Stand-in for GPUVideo-android's haze filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlHazeFilter extends GlFilter {
}
