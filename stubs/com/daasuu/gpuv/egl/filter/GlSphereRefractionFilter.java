// Stand-in for GPUVideo-android's sphere refraction filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlSphereRefractionFilter extends GlFilter {
}
