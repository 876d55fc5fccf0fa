// Stand-in for GPUVideo-android's weak pixel inclusion filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlWeakPixelInclusionFilter extends GlFilter {
}
