package app.editor.callbacks;

import com.video.magician.ui.TrimActivity;

/** Match the empty layout's height to the top empty layout. */
public class TrimLayoutSyncRunnable implements Runnable {
  public final TrimActivity activity;

  public TrimLayoutSyncRunnable(TrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Reads the top layout's measured height, so this must run after layout. requestLayout applies
    // the changed params.
    activity.emptyLayout.getLayoutParams().height = activity.topEmptyLayout.getHeight();
    activity.emptyLayout.requestLayout();
  }
}
