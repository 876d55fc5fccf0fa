/*
 * Pauses the Boom player and seeks it back to progressData.startTime, the trim start that
 * BoomRangeChangeListener keeps current.
 */
package app.editor.callbacks;

import com.video.magician.ui.BoomTrimActivity;

public class BoomSeekRunnable implements Runnable {
    public final BoomTrimActivity activity;

    public BoomSeekRunnable(BoomTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pausePlayback();
        this.activity.player.seekTo((int) this.activity.progressData.startTime);
    }
}
