/*
 * Copies the measured height of emptyLayout onto emptyContainer and requests a new layout. It must
 * run after emptyLayout has been measured, or it copies 0.
 */
package app.editor.callbacks;

import com.video.magician.ui.MultiTrimActivity;

public class MultiTrimLayoutRunnable implements Runnable {
    public final MultiTrimActivity activity;

    public MultiTrimLayoutRunnable(MultiTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.emptyContainer.getLayoutParams().height = activity.emptyLayout.getHeight();
        activity.emptyContainer.requestLayout();

    }
}
