/*
 * Copies the top empty layout's measured height into the empty layout's params and requests a new
 * layout so both spacers match.
 */
package app.editor.callbacks;

import com.video.magician.ui.BoomTrimActivity;

/** Set equal height for empty layout. */
public class BoomTrimLayoutSyncRunnable implements Runnable {
  public final BoomTrimActivity activity;

  public BoomTrimLayoutSyncRunnable(BoomTrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.layEmpty.getLayoutParams().height = activity.layTopEmpty.getHeight();
    activity.layEmpty.requestLayout();
  }
}
