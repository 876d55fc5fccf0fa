// Stand-in for GPUVideo-android's crosshatch filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlCrosshatchFilter extends GlFilter {
}
