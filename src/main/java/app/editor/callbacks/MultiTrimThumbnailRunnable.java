/*
 * Turns the decoded thumbnails into ImageViews on the activity's frame view, one per stored frame,
 * each stretched to fill its slot with an equal layout weight.
 */
package app.editor.callbacks;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.video.magician.ui.MultiTrimActivity;

public class MultiTrimThumbnailRunnable implements Runnable {
  public final MultiTrimActivity activity;
  public final androidx.collection.LongSparseArray<Bitmap> frames;
  public MultiTrimThumbnailRunnable(MultiTrimActivity activity, androidx.collection.LongSparseArray<Bitmap> frames) {
    this.activity = activity;
    this.frames = frames;
  }

  @Override
  public void run() {
    for (int i = 0; i < frames.size(); i++) {
      ImageView frameImageView =
              new ImageView(activity);
      frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // get(i) looks up by key, not by position; if key 1 is missing from keys {0, 2, 3}, size is
      // 3, so slot 1 gets a null bitmap and key 3 is never shown.
      frameImageView.setImageBitmap(frames.get(i));
      LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // Equal weights share the frame view's space evenly among the thumbnails.
      layoutParams.weight = 1;
      frameImageView.setLayoutParams(layoutParams);
      activity.frameView.addView(frameImageView);
    }
  }
}
