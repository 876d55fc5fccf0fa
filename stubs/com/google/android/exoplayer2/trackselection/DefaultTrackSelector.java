// Stand-in for ExoPlayer 2.10's DefaultTrackSelector (the library is not served): an argument of newSimpleInstance only.
package com.google.android.exoplayer2.trackselection;

/**
 * Empty here: it selects no tracks.
 */
public class DefaultTrackSelector {
}
