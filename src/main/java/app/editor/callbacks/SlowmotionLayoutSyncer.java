/*
 * Copies layoutTopEmpty's measured height onto layoutEmpty and requests layout. It needs to run
 * after layout, since getHeight is 0 before then.
 */
package app.editor.callbacks;

import com.video.magician.ui.SlowmotionActivity;

public class SlowmotionLayoutSyncer implements Runnable {

    public final SlowmotionActivity activity;

    public SlowmotionLayoutSyncer(SlowmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.layoutEmpty.getLayoutParams().height = activity.layoutTopEmpty.getHeight();
        activity.layoutEmpty.requestLayout();
    }

}
