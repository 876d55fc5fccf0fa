/*
 * Pauses the trim player and seeks it back to trimData.startTime, the start of the chosen trim
 * span.
 */
package app.editor.callbacks;

import com.video.magician.ui.TrimActivity;

public class TrimSeekRunnable implements Runnable {
    public final TrimActivity activity;

    public TrimSeekRunnable(TrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pausePlayback();
        this.activity.player.seekTo((int) this.activity.trimData.startTime);
    }
}
