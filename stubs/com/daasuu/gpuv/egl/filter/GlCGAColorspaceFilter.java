// Stand-in for GPUVideo-android's CGA colour space filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlCGAColorspaceFilter extends GlFilter {
}
