/*
 * Gives emptyLayout the measured height of topEmptyLayout and requests layout. Run it after
 * layout, since getHeight reads 0 until then.
 */
package app.editor.callbacks;

import com.video.magician.ui.RotateActivity;

public class RotateLayoutSyncer implements Runnable {

    public final RotateActivity activity;

    public RotateLayoutSyncer(RotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emptyLayout.getLayoutParams().height = activity.topEmptyLayout.getHeight();
        activity.emptyLayout.requestLayout();
    }

}
