/*
 * Closes the loop sheet and stores the checked option in progressData.loopCount. It maps loop_1
 * through loop_4 to counts 1 through 4.
 */
package app.editor.callbacks;

import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.magician.R;
import com.video.magician.ui.BoomrangActivity;

public class LoopClickListener implements View.OnClickListener {

    public final BoomrangActivity activity;
    public final BottomSheetDialog dialog;
    public final RadioGroup group;

    public LoopClickListener(BoomrangActivity activity, BottomSheetDialog dialog, RadioGroup group) {
        this.activity = activity;
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // If no button is checked, the id is -1. No case then matches, and loopCount keeps
        // whatever value it had before this click.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.loop_1:
                activity.progressData.loopCount = 1;
                break;

            case R.id.loop_2:
                activity.progressData.loopCount = 2;
                break;

            case R.id.loop_3:
                activity.progressData.loopCount = 3;
                break;

            case R.id.loop_4:
                activity.progressData.loopCount = 4;
                break;
        }
    }

}
