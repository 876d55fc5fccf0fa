// Stand-in for GPUVideo-android's saturation filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlSaturationFilter extends GlFilter {
}
