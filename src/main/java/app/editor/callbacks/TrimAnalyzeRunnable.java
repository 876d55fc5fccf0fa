/*
 * Builds a TrimFrameLoader from the trim activity's video path, parsed as a Uri, and from the
 * frame view's current height and width, and hands it to AsyncTaskRunner.
 */
package app.editor.callbacks;

import android.net.Uri;

import app.task.AsyncTaskRunner;
import com.video.magician.ui.TrimActivity;

public class TrimAnalyzeRunnable implements Runnable {
  public final TrimActivity activity;
  public TrimAnalyzeRunnable(TrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The size is read when this runs, so the frame view must already be laid out; the loader
    // takes height before width.
    AsyncTaskRunner.execute(
            new TrimFrameLoader(
                    activity,
                    "",
                    0L,
                    "",
                    Uri.parse(activity.videoPath),
                    activity.frameView.getHeight(),
                    activity.frameView.getWidth()));
  }
}
