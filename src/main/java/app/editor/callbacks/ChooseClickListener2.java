/*
 * Click handler that moves the showcase on a step: it hides showcase12Layout and showcase1Text and
 * shows showcase3Layout.
 */
package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.ChooseActivity;

public class ChooseClickListener2 implements View.OnClickListener {
    public final ChooseActivity activity;

    public ChooseClickListener2(ChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showcase12Layout.setVisibility(View.GONE);
        activity.showcase1Text.setVisibility(View.GONE);
        activity.showcase3Layout.setVisibility(View.VISIBLE);
    }
}
