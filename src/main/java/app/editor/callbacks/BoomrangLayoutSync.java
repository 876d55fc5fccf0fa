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
        Log.e(this.activity.tag, "run: " + this.activity.layTopEmpty.getHeight());
        // layTopEmpty reads 0 before it is measured, so this must run after layout.
        // requestLayout applies the copied height.
        this.activity.layEmpty.getLayoutParams().height = this.activity.layTopEmpty.getHeight();
        this.activity.layEmpty.requestLayout();
    }
}
