/*
 * Maps a saving fraction onto the upper half of the status percentage (50 to 100), caps the text
 * at 100.00%, and sets the same incomplete-video image in both cases.
 */
package app.editor.callbacks;

import com.video.magician.R;

/** Show saving progress. */
public class SavingProgressRunnable implements Runnable {
  public final SaveResultCallback holder;
  public final double progress;

  public SavingProgressRunnable(SaveResultCallback holder, double progress) {
    this.holder = holder;
    this.progress = progress;
  }

  @Override
  public void run() {
    // 0.3 gives 65.00%; 1.2 gives 110, which shows as 100.00%; a negative fraction such as -0.2 is
    // not clamped and shows 40.00%.
    float value = (float) (progress * 50 + 50);
    if (value > 100) {
      holder.activity.progressImage.setImageResource(R.mipmap.img_uncomplete_video);
      holder.activity.statusText.setText("Saving video : "
          + String.format("%.2f", 100.0f) + "%");
    } else {
      holder.activity.progressImage.setImageResource(R.mipmap.img_uncomplete_video);
      holder.activity.statusText.setText("Saving video : " + String.format("%.2f", value)
          + "%");
    }
  }

}
