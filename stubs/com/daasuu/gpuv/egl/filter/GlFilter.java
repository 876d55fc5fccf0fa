// Stand-in for GPUVideo-android's GlFilter (not served): a plain object; the stand-in preview and composer draw no filter.
package com.daasuu.gpuv.egl.filter;

public class GlFilter {
}
