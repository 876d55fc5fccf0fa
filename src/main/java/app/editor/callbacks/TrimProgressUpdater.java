/*
 * Moves the trim seek bar and current-time label to the player position, then reposts itself on
 * progressHandler every 50 ms until it is removed from that handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.TrimActivity;

public class TrimProgressUpdater implements Runnable {
    public final TrimActivity activity;

    public TrimProgressUpdater(TrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.seekBar.setProgress((int) this.activity.player.getCurrentPosition());
        // Reposting before the label is set keeps the cycle going even if the text update throws.
        this.activity.progressHandler.postDelayed(this, 50);
        this.activity.currentTimeText.setText(d.u.AppUtils.formatTime(this.activity.player.getCurrentPosition()));
    }
}
