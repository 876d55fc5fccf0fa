package app.editor.callbacks;

import android.util.Log;

import com.video.magician.ui.BoomrangActivity;

public class BoomrangLayoutSync implements Runnable {
    public final BoomrangActivity activity;

    public BoomrangLayoutSync(BoomrangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e(this.activity.logTag, "run: " + this.activity.contentLayout.getHeight());
        // contentLayout reads 0 before it is measured, so this must run after layout.
        // requestLayout applies the copied height.
        this.activity.spacerLayout.getLayoutParams().height = this.activity.contentLayout.getHeight();
        this.activity.spacerLayout.requestLayout();
    }
}
