/*
 * Shows the player position, scaled by speedRatio, in currentTimeText and reposts itself every 50
 * ms, so it runs until something removes it from the handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.ChangeAudioActivity;
import d.u.AppUtils;

public class ChangeAudioProgressUpdater implements Runnable {

    public final ChangeAudioActivity activity;

    public ChangeAudioProgressUpdater(ChangeAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeText.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.speedRatio)));
        activity.handler.postDelayed(this, 50);
    }

}
