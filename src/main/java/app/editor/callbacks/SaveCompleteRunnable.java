/*
 * Runs on the UI thread once SaveResultCallback reports completion. It records the final output
 * path in progressData, switches the status image and text to the finished state, shows the share
 * controls and passes the path to ProgressActivity.scanMediaFile. It then fires a single confetti
 * burst and vibrates the device.
 */
package app.editor.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;

import com.video.magician.R;
import com.video.magician.ui.ProgressActivity;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class SaveCompleteRunnable implements Runnable {
    public final SaveResultCallback holder;

    public SaveCompleteRunnable(SaveResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // outputFolder is joined directly to the file name with no separator added, and scanMediaFile
        // below reads this path.
        this.holder.activity.progressData.destPath = this.holder.outputFolder + this.holder.file.getName();
        this.holder.activity.progressImage.setImageResource(R.mipmap.img_complete_video);
        this.holder.activity.statusText.setText("Save Successful !");
        this.holder.activity.shareLayout.setVisibility(View.VISIBLE);
        ProgressActivity.scanMediaFile(this.holder.activity, this.holder.activity.progressData.destPath);
        // Confetti effect on the KonfettiView
        // Both offsets are integer halves, so an odd width such as 1081 gives 540.
        float offsetX = (float) (this.holder.activity.konfettiView.getWidth() / 2);
        // offsetY comes from the progress image's height, so an image 400 px tall gives 200.
        float offsetY = (float) (this.holder.activity.progressImage.getHeight() / 2);
        // The confetti is one burst of 100 rectangles and circles spread over 0 to 359 degrees.
        // They come in the given blue and in -1, the ARGB int for opaque white, and each lives
        // 2000 ms while fading out. In the vibration pattern, durations alternate off and on in
        // milliseconds, starting with off, and -1 means the pattern plays once without repeating.
        this.holder.activity.konfettiView.build()
                .addColors(Color.parseColor("#10abfd"), -1)
                .setDirection(0.0d, 359.0d)
                .setSpeed(4.0f, 7.0f)
                .setTimeToLive(2000)
                .setFadeOutEnabled(true)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(10, 2.0f))
                .setPosition(offsetX, offsetY)
                .burst(100);
        ((Vibrator) this.holder.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 50, 0, 0, 50, 0, 0, 50, 0, 0, 50}, -1);
    }
}
