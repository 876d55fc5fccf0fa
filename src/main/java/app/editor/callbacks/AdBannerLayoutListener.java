package app.editor.callbacks;

import android.util.Log;
import android.view.View;

import com.video.magician.ui.EditorActivity;

public class AdBannerLayoutListener implements View.OnLayoutChangeListener {
    public final EditorActivity activity;
    // The empty layout's height before the ad first shrank it, read once.
    public int emptyHeight;

    public AdBannerLayoutListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.e("Admob", "Admob:v " + this.activity.ad_container.getHeight());
        // Shrink the empty layout by the ad container's height whenever that height changes
        if (this.activity.adHeight != this.activity.ad_container.getHeight()) {
            // adHeight keeps the last ad height, so the shrink runs once per change, not on
            // every layout pass.
            this.activity.adHeight = this.activity.ad_container.getHeight();
            if (this.emptyHeight == 0) {
                this.emptyHeight = this.activity.lay_emty.getHeight();
            }
            int difference = this.emptyHeight - this.activity.adHeight;
            // Each change subtracts from the first height, so the shrinks do not add up. The result
            // is clamped at 0, e.g. 300 minus 350 gives 0.
            if (difference < 0) {
                this.activity.lay_emty.getLayoutParams().height = 0;
            } else {
                this.activity.lay_emty.getLayoutParams().height = difference;
            }
            this.activity.lay_emty.requestLayout();
        }
    }
}
