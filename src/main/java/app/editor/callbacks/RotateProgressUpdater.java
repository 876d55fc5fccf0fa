/*
 * Shows the player position times playbackSpeed in currentTimeText and reposts itself every 50 ms
 * until something removes it from the handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.RotateActivity;
import d.u.AppUtils;

public class RotateProgressUpdater implements Runnable {

    public final RotateActivity activity;

    public RotateProgressUpdater(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeText.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));
        activity.handler.postDelayed(this, 50);
    }

}
