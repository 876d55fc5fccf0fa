// Stand-in for ExoPlayer 2.10's ClippingMediaSource (the library is not served): a window cut from start to end (µs).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

public final class ClippingMediaSource implements MediaSource {
    private final MediaSource mediaSource;
    private final long startPositionUs;
    private final long endPositionUs;

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }

    /**
     * C.TIME_END_OF_SOURCE as the end gives a zero-length window here, whereas ExoPlayer clips to
     * the end of the source.
     */
    @Override
    public void addWindowDurations(List<Long> durationsMs) {
        List<Long> inner = new ArrayList<>();
        mediaSource.addWindowDurations(inner);
        long endMs = endPositionUs / 1000;
        if (!inner.isEmpty() && inner.get(0) != C.TIME_UNSET) {
            endMs = Math.min(endMs, inner.get(0));
        }
        durationsMs.add(Math.max(0, endMs - startPositionUs / 1000));
    }
}
