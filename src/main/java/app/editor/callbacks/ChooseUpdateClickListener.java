/*
 * Click handler that switches the showcase to its second state: the first check icon and hand
 * image are hidden, the second ones are shown, and the button layout becomes visible.
 */
package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.ChooseActivity;

public class ChooseUpdateClickListener implements View.OnClickListener {
    public final ChooseActivity activity;

    public ChooseUpdateClickListener(ChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showcase1CheckIcon.setVisibility(View.GONE);
        activity.showcase2CheckIcon.setVisibility(View.VISIBLE);
        activity.hand1Image.setVisibility(View.GONE);
        activity.hand2Image.setVisibility(View.VISIBLE);
        activity.buttonLayout.setVisibility(View.VISIBLE);
    }
}
