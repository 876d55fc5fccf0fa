// Stand-in for ExoPlayer 2.10's ExoPlaybackException (the library is not served): a parameter type only.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
