/*
 * Writes the player position times playbackSpeed into currentTimeLabel, then reposts itself every
 * 50 ms until removed from the handler.
 */
package app.editor.callbacks;

import com.video.magician.ui.FilterActivity;
import d.u.AppUtils;

public class FilterProgressUpdater implements Runnable {

    public final FilterActivity activity;

    public FilterProgressUpdater(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeLabel.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));
        activity.handler.postDelayed(this, 50);
    }

}
