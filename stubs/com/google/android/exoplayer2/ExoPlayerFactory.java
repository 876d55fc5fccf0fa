// Stand-in for ExoPlayer 2.10's ExoPlayerFactory (the library is not served): makes the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // Every argument is ignored and a bare player is returned, unlike the library, which
        // builds the player from them.
        return new SimpleExoPlayer();
    }
}
