/*
 * Makes emptyLayout as tall as topEmptyLayout and requests layout. It only works after
 * topEmptyLayout is measured, since getHeight is 0 before that.
 */
package app.editor.callbacks;

import com.video.magician.ui.FilterActivity;

public class FilterLayoutSyncer implements Runnable {

    public final FilterActivity activity;

    public FilterLayoutSyncer(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emptyLayout.getLayoutParams().height = activity.topEmptyLayout.getHeight();
        activity.emptyLayout.requestLayout();
    }

}
