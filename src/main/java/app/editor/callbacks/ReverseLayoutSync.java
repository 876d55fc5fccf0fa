/*
 * Copies the measured height of topEmptyLayout onto emptyLayout and requests a new layout to apply
 * it. Heights read 0 before measuring, so this must run after layout.
 */
package app.editor.callbacks;

import com.video.magician.ui.ReverseActivity;

public class ReverseLayoutSync implements Runnable {
    public final ReverseActivity activity;

    public ReverseLayoutSync(ReverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.emptyLayout.getLayoutParams().height = this.activity.topEmptyLayout.getHeight();
        this.activity.emptyLayout.requestLayout();
    }
}
