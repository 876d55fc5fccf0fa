// Stand-in for ExoPlayer 2.10's ui.PlayerView (the library is not served): a plain FrameLayout that holds its player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored: no video surface or controls are shown, unlike ExoPlayer's PlayerView.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }
}
