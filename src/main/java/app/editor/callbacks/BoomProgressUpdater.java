/*
 * Moves the Boom player's seek bar and current-time label to the player position, then reposts
 * itself on uiHandler every 50 ms until it is removed from that handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.BoomTrimActivity;

public class BoomProgressUpdater implements Runnable {
    public final BoomTrimActivity activity;

    public BoomProgressUpdater(BoomTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.playerSeekBar.setProgress((int) this.activity.player.getCurrentPosition());
        // Reposting before the label is set keeps the 50 ms cycle going even if the text update
        // throws.
        this.activity.uiHandler.postDelayed(this, 50);
        this.activity.currentTimeView.setText(d.u.AppUtils.formatTime(this.activity.player.getCurrentPosition()));
    }
}
