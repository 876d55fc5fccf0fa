/*
 * Sets emptyLayout's height to topEmptyLayout's measured height and requests layout. Run it after
 * layout, since getHeight returns 0 before then.
 */
package app.editor.callbacks;

import com.video.magician.ui.ChangeAudioActivity;

public class ChangeAudioLayoutSyncer implements Runnable {

    public final ChangeAudioActivity activity;

    public ChangeAudioLayoutSyncer(ChangeAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emptyLayout.getLayoutParams().height = activity.topEmptyLayout.getHeight();
        activity.emptyLayout.requestLayout();
    }

}
