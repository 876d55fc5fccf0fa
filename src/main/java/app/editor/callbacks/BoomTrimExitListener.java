package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.BoomTrimActivity;

/**
 * Cancel boom trim processing.
 */
public class BoomTrimExitListener implements View.OnClickListener {

  /**
   * Cancels the task only while it is still running; otherwise the click does nothing.
   */
  public final BoomTrimActivity activity;

  public BoomTrimExitListener(BoomTrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Sends the quit signal to the task, closes the progress sheet and clears the collected lines.
    if (!activity.ffmpegTask.isProcessCompleted()) {
      activity.ffmpegTask.sendQuitSignal();
      activity.bottomSheetDialog.dismiss();
      activity.clipPaths.clear();
    }
  }
}
