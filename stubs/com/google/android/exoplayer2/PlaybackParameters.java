// Stand-in for ExoPlayer 2.10's PlaybackParameters (the library is not served): the speed the stand-in player plays at.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }

    /** The stand-in plays no sound, so the pitch is not kept. */
    public PlaybackParameters(float speed, float pitch) {
        this(speed);
    }
}
