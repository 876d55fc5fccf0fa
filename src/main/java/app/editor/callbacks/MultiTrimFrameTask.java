/*
 * Background task that builds square thumbnails for a timeline made of several clips. It takes as
 * many thumbnails as are needed to cover totalWidth and spaces their times evenly over the total
 * duration. Each time is mapped to a clip and an offset through trackStartTimes, and the closest
 * sync frame there is decoded and scaled. Frames are stored by index and then delivered through
 * MultiTrimActivity.runOnUi. A frame that fails is printed and skipped, leaving its key missing;
 * anything thrown outside the per-frame handling goes to the default uncaught exception handler.
 */
package app.editor.callbacks;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import app.model.VideoModel;
import app.task.AsyncTaskRunner;
import com.video.magician.ui.MultiTrimActivity;

/** Loading video frames for trim view. */
public class MultiTrimFrameTask extends AsyncTaskRunner.AsyncTaskBase {
  public final MultiTrimActivity activity;
  public final int frameHeight;
  public final int totalWidth;
  public final VideoModel trimState;

  public MultiTrimFrameTask(
      MultiTrimActivity activity,
      String runId,
      long taskId,
      String taskName,
      int frameHeight,
      int totalWidth,
      VideoModel trimState) {
    super(runId, taskId, taskName);
    this.activity = activity;
    this.frameHeight = frameHeight;
    this.totalWidth = totalWidth;
    this.trimState = trimState;
  }

  @Override
  public void execute() {
    try {
      androidx.collection.LongSparseArray<Bitmap> frames = new androidx.collection.LongSparseArray<>();
      int imageWidth = frameHeight;
      // Thumbnails are square, so the height also uses frameHeight.
      int imageHeight = frameHeight;
      // The count is the number of squares needed to cover totalWidth, e.g. 1000 / 300 rounds up
      // to 4.
      int numThumbs = (int) Math.ceil((float) totalWidth / frameHeight);
      // For example, duration 20000 with 4 thumbnails gives 5000 ms, so times 0, 5000, 10000 and
      // 15000. A zero totalWidth gives zero thumbnails, and this long division then throws
      // ArithmeticException, which the outer catch forwards.
      long interval = trimState.duration / numThumbs;
      for (int i = 0; i < numThumbs; ++i) {
        long frameTime = i * interval;
        long segmentTime = 0;
        int segmentIndex = 0;

        // Start times come from activity.videoDetails but paths from trimState.videoDetails, so
        // both lists must index the same clips in ascending order. With starts [0, 8000, 15000],
        // time 10000 maps to clip 1 at offset 2000. Time 0 keeps clip 0 at offset 0. Because the
        // test is strict, time 8000 maps to clip 0 at offset 8000.
        for (int j = 0; j < activity.videoDetails.trackStartTimes.size(); j++) {
          long startTime = activity.videoDetails.trackStartTimes.get(j);
          if (frameTime > startTime) {
            segmentTime = frameTime - startTime;
            segmentIndex = j;
          } else {
            break;
          }
        }
        Log.e("execute", segmentIndex + " : " + segmentTime);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
          mediaMetadataRetriever.setDataSource(
              activity, Uri.parse(trimState.videoDetails.get(segmentIndex).path));
          // getFrameAtTime takes microseconds, hence the offset in milliseconds is multiplied by
          // 1000.
          Bitmap image =
              mediaMetadataRetriever.getFrameAtTime(
                  segmentTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

          try {
            // If no frame was returned, scaling a null bitmap throws; the catch then skips this
            // index.
            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, false);
            frames.put(i, image);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Releasing in finally frees each retriever even when the data source or decode fails.
          mediaMetadataRetriever.release();
        }
      }
      // All thumbnails are handed over in one call after the loop, not one by one.
      MultiTrimActivity.runOnUi(activity, frames);

    } catch (Throwable ex) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
    }
  }
}
