// Stand-in for GPUVideo-android's vibrance filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlVibranceFilter extends GlFilter {
}
