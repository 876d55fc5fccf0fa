/*
 * Each click calls PreviewActivity.shareImage with the stored activity; nothing in this listener
 * closes the screen.
 */
package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.PreviewActivity;

public class PreviewCloseListener implements View.OnClickListener {

  public final PreviewActivity activity;

  public PreviewCloseListener(PreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    PreviewActivity.shareImage(activity);
  }

}
