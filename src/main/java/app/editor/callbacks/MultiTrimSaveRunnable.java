/*
 * Starts a background MultiTrimFrameTask for the current videoDetails with the frame view's height
 * and width, so it must run after frameView is laid out. The two string arguments are empty and
 * the long is 0.
 */
package app.editor.callbacks;

import com.video.magician.ui.MultiTrimActivity;
import app.task.AsyncTaskRunner;

public class MultiTrimSaveRunnable implements Runnable {
    public final MultiTrimActivity activity;

    public MultiTrimSaveRunnable(MultiTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        AsyncTaskRunner.execute(new MultiTrimFrameTask(activity, "", 0L,
                "", activity.frameView.getHeight(),
                activity.frameView.getWidth(), activity.videoDetails));
    }
}
