/*
 * Gives emptyLayout the measured height of topEmptyLayout and requests a new layout. It has to run
 * after topEmptyLayout is measured, or the height it copies is 0.
 */
package app.editor.callbacks;

import com.video.magician.ui.StickerActivity;

public class StickerLayoutRunnable implements Runnable {
    public final StickerActivity activity;

    public StickerLayoutRunnable(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emptyLayout.getLayoutParams().height = activity.topEmptyLayout.getHeight();
        activity.emptyLayout.requestLayout();
    }
}
