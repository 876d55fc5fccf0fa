// Stand-in for GPUVideo-android's invert filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlInvertFilter extends GlFilter {
}
