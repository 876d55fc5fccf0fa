// Stand-in for ExoPlayer 2.10's Timeline (the library is not served): a parameter type only.
package com.google.android.exoplayer2;

/**
 * Empty here, unlike ExoPlayer's Timeline, which has abstract window and period methods.
 */
public abstract class Timeline {
}
