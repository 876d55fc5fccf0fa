// Stand-in for ExoPlayer 2.10's TrackSelectionArray (the library is not served): listeners read its length.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    /**
     * Always 0 unless assigned, and writable, unlike ExoPlayer's final length.
     */
    public int length;
}
