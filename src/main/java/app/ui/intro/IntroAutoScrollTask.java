package app.ui.intro;

import android.os.Handler;

import com.video.magician.ui.startup.IntroVideoActivity;

public class IntroAutoScrollTask implements Runnable {

    public final IntroVideoActivity activity;
    public final Handler handler;
    public int position;

    public IntroAutoScrollTask(IntroVideoActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        position = 0;
    }

    @Override
    public void run() {
        // Wraps back to 0 once position has reached the item count.
        if (position == activity.pagerList.getAdapter().getItemCount()) {
            position = 0;
        }
        if (position < activity.pagerList.getAdapter().getItemCount()) {
            // The increment comes before the scroll, so the first scroll targets position 1. The
            // task then reposts itself to scroll on a page each second.
            activity.pagerList.smoothScrollToPosition(++position);
            handler.postDelayed(this, 1000);
        }
    }
}
