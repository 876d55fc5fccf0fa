// Stand-in for GPUVideo-android's sharpen filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlSharpenFilter extends GlFilter {
}
