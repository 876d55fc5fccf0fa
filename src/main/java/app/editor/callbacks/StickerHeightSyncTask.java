/*
 * Runnable that copies topEmptyLayout's measured height into emptyLayout's layout params, then
 * requests a new layout so the change is measured and drawn.
 */
package app.editor.callbacks;

import com.video.magician.ui.TextStickerActivity;

public class StickerHeightSyncTask implements Runnable {

    public final TextStickerActivity activity;

    public StickerHeightSyncTask(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emptyLayout.getLayoutParams().height = activity.topEmptyLayout.getHeight();
        activity.emptyLayout.requestLayout();
    }
}
