// Stand-in for ExoPlayer 2.10's ConcatenatingMediaSource (the library is not served): windows that follow each other.
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final boolean isAtomic;
    private final List<MediaSource> mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this(false, mediaSources);
    }

    /** An atomic one plays as a single window. */
    public ConcatenatingMediaSource(boolean isAtomic, MediaSource... mediaSources) {
        this.isAtomic = isAtomic;
        this.mediaSources = new ArrayList<>(Arrays.asList(mediaSources));
    }

    public void addMediaSources(Collection<MediaSource> mediaSources) {
        this.mediaSources.addAll(mediaSources);
    }

    /**
     * The list is emptied at once, before the action is posted; the player sees the change at its
     * next position update.
     */
    public void clear(Handler handler, Runnable onCompletionAction) {
        mediaSources.clear();
        handler.post(onCompletionAction);
    }

    @Override
    public void addWindowDurations(List<Long> durationsMs) {
        List<Long> windows = new ArrayList<>();
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.addWindowDurations(windows);
        }
        if (!isAtomic) {
            durationsMs.addAll(windows);
            return;
        }
        long total = 0;
        for (long window : windows) {
            if (window == C.TIME_UNSET) {
                durationsMs.add(C.TIME_UNSET);
                return;
            }
            total += window;
        }
        durationsMs.add(total);
    }
}
