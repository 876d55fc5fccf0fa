/*
 * Updates the current-time label every 50 ms from the player position times playbackSpeed, then
 * reposts itself on the activity's handler. It keeps running until it is removed from that
 * handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.StickerActivity;
import d.u.AppUtils;

public class StickerTimeRunnable implements Runnable {
    public final StickerActivity activity;

    public StickerTimeRunnable(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeView.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));
        activity.handler.postDelayed(this, 50L);
    }
}
