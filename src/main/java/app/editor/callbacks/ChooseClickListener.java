/*
 * Click listener that holds a ChooseActivity; its onClick body is empty, so clicks routed here
 * cause no action.
 */
package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.ChooseActivity;

public class ChooseClickListener implements View.OnClickListener {
    public final ChooseActivity activity;

    public ChooseClickListener(ChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
