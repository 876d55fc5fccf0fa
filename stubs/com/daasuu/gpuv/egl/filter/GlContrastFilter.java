// Stand-in for GPUVideo-android's contrast filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlContrastFilter extends GlFilter {
}
