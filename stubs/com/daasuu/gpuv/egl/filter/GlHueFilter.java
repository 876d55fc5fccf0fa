// Stand-in for GPUVideo-android's hue filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlHueFilter extends GlFilter {
}
