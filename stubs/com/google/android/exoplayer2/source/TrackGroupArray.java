// Stand-in for ExoPlayer 2.10's TrackGroupArray (the library is not served): listeners read its length.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    /**
     * Always 0 unless assigned, and writable, unlike ExoPlayer's final length.
     */
    public int length;
}
