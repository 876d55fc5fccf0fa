/*
 * Shows the reverse player's position multiplied by speed in the current-time label, and reposts
 * itself on the activity handler every 50 ms until it is removed.
 */
package app.editor.callbacks;

import com.video.magician.ui.ReverseActivity;

public class ReverseTimeUpdater implements Runnable {
    public final ReverseActivity activity;

    public ReverseTimeUpdater(ReverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: a position of 4,000 ms at a speed of 2.0 shows 8,000 ms, with the float
        // truncated to long.
        this.activity.currentTimeText.setText(d.u.AppUtils.formatTime((long) (((float) this.activity.exoPlayer.getCurrentPosition()) * this.activity.speed)));
        this.activity.handler.postDelayed(this, 50);
    }
}
