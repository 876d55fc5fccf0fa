// Stand-in for GPUVideo-android's brightness filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlBrightnessFilter extends GlFilter {
}
