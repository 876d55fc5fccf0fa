/*
 * Sizes the video container to the aspect mode in videoDetails.ratio, using the measured size of
 * bottomLayout. It has to run after layout, because getWidth and getHeight return 0 before that.
 */
package app.editor.callbacks;

import android.widget.RelativeLayout;

import com.video.magician.ui.MultiTrimActivity;

public class MultiTrimAspectRunnable implements Runnable {
    public final MultiTrimActivity activity;

    public MultiTrimAspectRunnable(MultiTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int aspectMode = activity.videoDetails.ratio;
        RelativeLayout.LayoutParams params;
        switch (aspectMode) {
            // Mode 0 uses full width with height width*9/16. A 1080 px width gives a height of 607
            // px, since 607.5 is truncated.
            case 0:
                params = new RelativeLayout.LayoutParams(
                        activity.bottomLayout.getWidth(),
                        (int) (activity.bottomLayout.getWidth() * 9 / 16f));
                activity.videoContainer.setLayoutParams(params);

                break;
            // Mode 1 fills the parent in both directions.
            case 1:
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                activity.videoContainer.setLayoutParams(params);

                break;
            case 2:
                // Mode 2 uses full height with width height*9/16. A 1600 px height gives a width
                // of 900 px.
                params = new RelativeLayout.LayoutParams(
                        (int) (activity.bottomLayout.getHeight() * 9 / 16f),
                        activity.bottomLayout.getHeight());
                activity.videoContainer.setLayoutParams(params);

                break;

            // Any other ratio leaves the container's layout params as they were.
            default:

                break;
        }
    }
}
