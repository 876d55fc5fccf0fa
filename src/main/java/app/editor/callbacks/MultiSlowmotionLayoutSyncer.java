/*
 * Copies topEmptyLayout's measured height onto emptyLayout and requests layout. It must run after
 * layout, since getHeight is 0 until then.
 */
package app.editor.callbacks;

import com.video.magician.ui.MultiSlowmotionActivity;

public class MultiSlowmotionLayoutSyncer implements Runnable {

    public final MultiSlowmotionActivity activity;

    public MultiSlowmotionLayoutSyncer(MultiSlowmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emptyLayout.getLayoutParams().height = activity.topEmptyLayout.getHeight();
        activity.emptyLayout.requestLayout();
    }

}
