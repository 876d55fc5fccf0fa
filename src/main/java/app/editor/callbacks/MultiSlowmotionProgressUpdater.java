/*
 * Formats the player position multiplied by playbackSpeed into currentTimeText and reposts itself
 * every 50 ms, so it runs until removed from the handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.MultiSlowmotionActivity;
import d.u.AppUtils;

public class MultiSlowmotionProgressUpdater implements Runnable {

    public final MultiSlowmotionActivity activity;

    public MultiSlowmotionProgressUpdater(MultiSlowmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeText.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));
        activity.handler.postDelayed(this, 50);
    }

}
