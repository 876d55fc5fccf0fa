/*
 * On the UI thread, adds one ImageView per frame to activity.frameView, in key order 0 to size-1,
 * each stretched with FIT_XY and given equal layout weight so the frames share the container
 * evenly.
 */
package app.editor.callbacks;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.video.magician.ui.TrimActivity;

public class TrimFrameViewsRunnable implements Runnable {
    public final TrimActivity activity;
    public final androidx.collection.LongSparseArray<Bitmap> frames;

    public TrimFrameViewsRunnable(TrimActivity activity, androidx.collection.LongSparseArray<Bitmap> frames) {
        this.activity = activity;
        this.frames = frames;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.frames.size(); i++) {
            ImageView imageView = new ImageView(this.activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Frames are looked up by key i, which matches the loop index because the loader
            // stores keys 0 to n-1.
            imageView.setImageBitmap(this.frames.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // All frames have weight 1, so each gets the same share of the container's space.
            params.weight = 1.0f;
            imageView.setLayoutParams(params);
            this.activity.frameView.addView(imageView);
        }
    }
}
