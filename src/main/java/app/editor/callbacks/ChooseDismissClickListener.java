/*
 * Click handler that closes the intro overlay by hiding introFocusLayout; no other activity state
 * changes.
 */
package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.ChooseActivity;

public class ChooseDismissClickListener implements View.OnClickListener {
    public final ChooseActivity activity;

    public ChooseDismissClickListener(ChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.introFocusLayout.setVisibility(View.GONE);
    }
}
