/*
 * Closes the direction sheet and stores the checked option in progressData.direction: 1 for
 * for_rev, 2 for rev_for.
 */
package app.editor.callbacks;

import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.magician.R;
import com.video.magician.ui.BoomrangActivity;

public class DirectionClickListener implements View.OnClickListener {

    public final BoomrangActivity activity;
    public final BottomSheetDialog dialog;
    public final RadioGroup group;

    public DirectionClickListener(BoomrangActivity activity, BottomSheetDialog dialog, RadioGroup group) {
        this.activity = activity;
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With no button checked the id is -1, so no case matches and direction keeps its earlier
        // value.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.for_rev:
                activity.progressData.direction = 1;
                break;
            case R.id.rev_for:
                activity.progressData.direction = 2;
                break;
        }
    }

}
