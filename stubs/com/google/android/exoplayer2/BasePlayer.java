// Stand-in for ExoPlayer 2.10's BasePlayer (the library is not served): seekTo(ms) in the current window.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {
    public final void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    public abstract void seekTo(int windowIndex, long positionMs);

    public abstract int getCurrentWindowIndex();
}
