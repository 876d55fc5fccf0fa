// Stand-in for GPUVideo-android's monochrome filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlMonochromeFilter extends GlFilter {
}
