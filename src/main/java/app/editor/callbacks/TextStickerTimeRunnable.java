/*
 * Updates the current-time label every 50 ms from the player position times playbackSpeed and
 * reposts itself on the activity's handler. It keeps running until it is removed from that
 * handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.TextStickerActivity;
import d.u.AppUtils;

public class TextStickerTimeRunnable implements Runnable {
    public final TextStickerActivity activity;

    public TextStickerTimeRunnable(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeView.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));
        activity.handler.postDelayed(this, 50L);
    }
}
