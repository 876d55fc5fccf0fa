// Stand-in for GPUVideo-android's pixelation filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlPixelationFilter extends GlFilter {
}
