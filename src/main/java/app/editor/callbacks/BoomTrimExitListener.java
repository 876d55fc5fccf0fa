package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.BoomTrimActivity;

/**
 * Cancel boom trim processing.
 */
public class BoomTrimExitListener implements View.OnClickListener {

  /**
   * Cancels the task only while b() returns false; otherwise the click does nothing.
   */
  public final BoomTrimActivity activity;

  public BoomTrimExitListener(BoomTrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Sets i on the task, closes the progress sheet and clears the collected lines.
    if (!((j.a.a.e_2) activity.ffmpegTask).b()) {
      ((j.a.a.e_2) activity.ffmpegTask).i = true;
      activity.bottomSheetDialog.dismiss();
      activity.logLines.clear();
    }
  }
}
