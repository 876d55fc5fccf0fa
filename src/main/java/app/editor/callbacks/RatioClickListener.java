/*
 * Closes the ratio sheet. For the checked option it writes one ratio code to gPlayerView and
 * videoModel, then resizes lay_videoview against ll_controller. The two 16:9 options take the box
 * size from ll_controller's width or height, and they swap the two sides when lay_videoview is
 * turned sideways.
 */
package app.editor.callbacks;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.magician.R;
import com.video.magician.ui.EditorActivity;

/**
 * Applies the ratio picked in the bottom sheet to the player, to videoModel.ratio and to the
 * size of the video container.
 */
public class RatioClickListener implements View.OnClickListener {

    public final EditorActivity activity;
    public final BottomSheetDialog dialog;
    public final RadioGroup group;

    public RatioClickListener(EditorActivity activity, BottomSheetDialog dialog, RadioGroup group) {
        this.activity = activity;
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With no button checked the id is -1, so only the sheet is dismissed and nothing else
        // changes.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.ratio_1_1:
                // Code 1 fills the parent. ChangeAudioVideoSizer reads the same codes 0, 1 and 2.
                activity.gPlayerView.setRatio(1);
                activity.videoModel.ratio = 1;
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                activity.lay_videoview.setLayoutParams(param1);
                break;

            case R.id.ratio_16_9_hori:
                activity.gPlayerView.setRatio(0);
                activity.videoModel.ratio = 0;
                // getRotation is in degrees. Values of 360 or more are folded, so 450 becomes 90
                // and is treated as sideways.
                float rotation = activity.lay_videoview.getRotation();
                if (rotation >= 360) {
                    rotation %= 360;
                }
                // A sideways-rotated container swaps width and height
                if (rotation != 90 && rotation != 270) {
                    // Unrotated: a 1080 px wide controller gives a 1080 x 607 box.
                    RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(activity.ll_controller.getWidth(), (int) (activity.ll_controller.getWidth() * 0.5625f));
                    activity.lay_videoview.setLayoutParams(param2);
                } else {
                    // Layout sizes apply before the view's rotation. So a 1600 px tall controller
                    // gives a 900 x 1600 box, which appears as 1600 wide by 900 tall once turned.
                    RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams((int) (activity.ll_controller.getHeight() * 0.5625f), activity.ll_controller.getHeight());
                    activity.lay_videoview.setLayoutParams(param2);
                }
                break;

            case R.id.ratio_16_9_verti:
                activity.gPlayerView.setRatio(2);
                activity.videoModel.ratio = 2;
                float rotation1 = activity.lay_videoview.getRotation();
                if (rotation1 >= 360) {
                    rotation1 %= 360;
                }
                // The portrait option mirrors the landscape one. Unrotated it is 9:16 against the
                // controller's height; sideways it takes its size from the controller's width.
                if (rotation1 != 90 && rotation1 != 270) {
                    RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams((int) (activity.ll_controller.getHeight() * 0.5625f), activity.ll_controller.getHeight());
                    activity.lay_videoview.setLayoutParams(param3);
                } else {
                    RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(activity.ll_controller.getWidth(), (int) (activity.ll_controller.getWidth() * 0.5625f));
                    activity.lay_videoview.setLayoutParams(param3);
                }
                break;
        }
    }

}
