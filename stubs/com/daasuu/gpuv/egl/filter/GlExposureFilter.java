// Stand-in for GPUVideo-android's exposure filter (not served): draws nothing, as the GlFilter stand-in.
package com.daasuu.gpuv.egl.filter;

public class GlExposureFilter extends GlFilter {
}
