/*
 * Linear layout manager whose smooth scrolls take more time per pixel than LinearLayoutManager's
 * default. Each smoothScrollToPosition call builds a new LinearSmoothScroller with a
 * density-scaled per-pixel time and starts it toward the target; layout itself is unchanged.
 */
package app.ui.intro;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.video.magician.ui.startup.IntroVideoActivity;

public class IntroLayoutManager extends LinearLayoutManager {
    public final IntroVideoActivity activity;

    public IntroLayoutManager(IntroVideoActivity activity, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.activity = activity;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller takes the activity as its context, not the context passed to the
        // constructor.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            // time per pixel, scaled by screen density
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // On a 480 dpi screen this is 2000 / 480 ≈ 4.17 ms per pixel, so a 1080-pixel page
                // takes about 4.5 s. The library default of 25 / densityDpi is 80 times faster.
                return 2000f / displayMetrics.densityDpi;
            }
        };
        // The target position is set on the scroller before it is passed to startSmoothScroll.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
