/*
 * Builds a BoomFrameLoader from the activity's video path, parsed as a Uri, and from the frame
 * view's current height and width, then hands it to AsyncTaskRunner to run.
 */
package app.editor.callbacks;

import android.net.Uri;

import app.task.AsyncTaskRunner;
import com.video.magician.ui.BoomTrimActivity;

/** Starts loading the video frames once the frame view has been laid out. */
public class BoomTrimAnalyzeRunnable implements Runnable {
  public final BoomTrimActivity activity;

  public BoomTrimAnalyzeRunnable(BoomTrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The frame view's size is read when run() executes, so this must run after layout; before
    // layout, getHeight and getWidth return zero.
    AsyncTaskRunner.execute(
            new BoomFrameLoader(
                    activity,
                    "",
                    0L,
                    "",
                    Uri.parse(activity.videoPath),
                    activity.frameView.getHeight(),
                    activity.frameView.getWidth()));
  }
}
