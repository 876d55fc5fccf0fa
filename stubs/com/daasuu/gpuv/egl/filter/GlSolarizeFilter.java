// Stand-in for GPUVideo-android's solarize filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlSolarizeFilter extends GlFilter {
}
