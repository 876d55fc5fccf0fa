/*
 * Click handler that moves the showcase forward by hiding showcase1Image and revealing
 * showcase234Layout.
 */
package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.ChooseActivity;

public class ChooseShowClickListener implements View.OnClickListener {
    public final ChooseActivity activity;

    public ChooseShowClickListener(ChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showcase1Image.setVisibility(View.GONE);
        activity.showcase234Layout.setVisibility(View.VISIBLE);
    }
}
