/*
 * Sizes playerContainer from the ratio code in progressData. Code 0 gives a 16:9 landscape box as
 * wide as bottomLayout, 1 fills the parent, and 2 gives a 9:16 portrait box as tall as
 * bottomLayout.
 */
package app.editor.callbacks;

import android.widget.RelativeLayout;

import com.video.magician.ui.ChangeAudioActivity;

public class ChangeAudioVideoSizer implements Runnable {

    public final ChangeAudioActivity activity;

    public ChangeAudioVideoSizer(ChangeAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any other code leaves the layout unchanged. bottomLayout must already be laid out, or
        // its size reads as 0.
        switch (activity.progressData.ratio) {
            case 0:
                // 0.5625 is 9/16. A 1080 px wide bottomLayout gives 1080 x 607, because the cast
                // drops the .5.
                RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(activity.bottomLayout.getWidth(), (int) (activity.bottomLayout.getWidth() * 0.5625f));
                activity.playerContainer.setLayoutParams(param2);
                break;

            case 1:
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                activity.playerContainer.setLayoutParams(param1);
                break;

            case 2:
                RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams((int) (activity.bottomLayout.getHeight() * 0.5625f), activity.bottomLayout.getHeight());
                activity.playerContainer.setLayoutParams(param3);
                break;
        }
    }

}
