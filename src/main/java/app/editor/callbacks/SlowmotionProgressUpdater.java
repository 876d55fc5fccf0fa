/*
 * Shows the player's raw position, with no speed scaling, in currentTimeView and reposts itself
 * every 50 ms until removed from the handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.SlowmotionActivity;
import d.u.AppUtils;

public class SlowmotionProgressUpdater implements Runnable {

    public final SlowmotionActivity activity;

    public SlowmotionProgressUpdater(SlowmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeView.setText(AppUtils.formatTime(activity.player.getCurrentPosition()));
        activity.handler.postDelayed(this, 50);
    }

}
