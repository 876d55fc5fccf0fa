/*
 * Runs as a background task that pulls evenly spaced frames from a video, scales each to one fixed
 * height while keeping the first frame's aspect ratio, and passes them to TrimActivity.postToUi
 * keyed 0 to n-1. The frame count is the strip width divided by one scaled frame's width, rounded
 * up. The timestamps split the duration into that many equal steps, starting at zero. A failure at
 * any step goes to the default uncaught-exception handler with nothing posted, and the retriever
 * is released either way.
 */
package app.editor.callbacks;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.video.magician.ui.ProgressActivity;
import com.video.magician.ui.TrimActivity;

import app.task.AsyncTaskRunner;

public class TrimFrameLoader extends AsyncTaskRunner.AsyncTaskBase {
    public final Uri videoUri;
    public final TrimActivity activity;
    /**
     * Target height in pixels of every thumbnail; each thumbnail's width is derived from it.
     */
    public final int frameHeight;
    /**
     * Width in pixels that the thumbnails must cover together; it sets how many frames are taken.
     */
    public final int totalWidth;

    public TrimFrameLoader(TrimActivity activity, String tag, long sleepTime, String taskName, Uri videoUri, int frameHeight, int totalWidth) {
        super(tag, sleepTime, taskName);
        this.activity = activity;
        this.videoUri = videoUri;
        this.frameHeight = frameHeight;
        this.totalWidth = totalWidth;
    }

    @Override
    public void execute() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            androidx.collection.LongSparseArray<Bitmap> bitmapList = new androidx.collection.LongSparseArray<>();

            retriever.setDataSource(activity, this.videoUri);

            // The duration metadata is in milliseconds, and multiplying by 1000 gives the
            // microseconds that getFrameAtTime expects.
            long videoLengthInUs = (Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))) * 1000L;

            //Create bitmap of first frame.
            Bitmap bmFrame = retriever.getFrameAtTime(5000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // This frame is read only for its size, which fixes the aspect ratio of every
            // thumbnail.
            int rawWidth = bmFrame.getWidth();
            int rawHeight = bmFrame.getHeight();
            //Calculate width (int) of each frame w.r.t. Aspect Ratio
            int width = (rawWidth * frameHeight) / rawHeight;
            // Example: a 1280x720 frame at frameHeight 72 gives width 128. A totalWidth of 900
            // then needs ceil(7.03) = 8 frames, and a 16 s video gives an interval of 2,000,000
            // us.
            int height = this.frameHeight;

            //Calculate Number Of frames for total width that needs to be added.
            int noOfFrames = (int) Math.ceil((float) this.totalWidth / (float) width);

            //Interval between each frame.
            long interval = videoLengthInUs / noOfFrames;
            Bitmap bitmap = null;
            for (int i = 0; i < noOfFrames; i++) {
                bitmap = retriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    // If scaling throws, the unscaled frame is stored in its place.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                bitmapList.put(i, bitmap);
            }
            TrimActivity.postToUi(this.activity, bitmapList);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } finally {
            // Released on every path, a failed read included.
            ProgressActivity.releaseRetriever(retriever);
        }
    }
}
