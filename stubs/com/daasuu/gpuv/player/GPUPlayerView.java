// Stand-in for the GPU video preview view (GPUVideo-android's GPUPlayerView, not served): a plain FrameLayout that draws no video.
package com.daasuu.gpuv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class GPUPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private int ratio;
    private GlFilter glFilter;

    public GPUPlayerView(Context context) {
        super(context);
    }

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** The aspect ratio code of the project: 0 = 16:9, 1 = 1:1, 2 = 9:16. */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    /** Nothing is rendered, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered, so there is nothing to pause. */
    public void onPause() {
    }
}
