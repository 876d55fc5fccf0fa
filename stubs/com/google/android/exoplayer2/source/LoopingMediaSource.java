// Stand-in for ExoPlayer 2.10's LoopingMediaSource (the library is not served): the stand-in player plays it over and over.
package com.google.android.exoplayer2.source;

import java.util.List;

public final class LoopingMediaSource implements MediaSource {
    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public void addWindowDurations(List<Long> durationsMs) {
        childSource.addWindowDurations(durationsMs);
    }
}
