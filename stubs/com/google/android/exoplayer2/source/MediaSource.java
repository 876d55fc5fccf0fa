// Stand-in for ExoPlayer 2.10's MediaSource (the library is not served): what the stand-in player plays.
package com.google.android.exoplayer2.source;

import java.util.List;

public interface MediaSource {
    /**
     * Stand-in plumbing (not in the library): appends the length in ms of each window this source plays,
     * C.TIME_UNSET where it is not known.
     */
    void addWindowDurations(List<Long> durationsMs);
}
