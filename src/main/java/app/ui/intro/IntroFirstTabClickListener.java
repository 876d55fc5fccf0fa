/*
 * Click handler for the intro screen's first plan option. It records plan 0 as the chosen plan and
 * swaps the two buttons' backgrounds so only the daily button looks selected.
 */
package app.ui.intro;

import android.view.View;

import com.video.magician.R;
import com.video.magician.ui.startup.IntroVideoActivity;

public class IntroFirstTabClickListener implements View.OnClickListener {

    public final IntroVideoActivity activity;

    public IntroFirstTabClickListener(IntroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // First option: selectedPlan becomes 0, dailyButton gets trial_bg_selected and weeklyButton
        // goes back to bg_ads_dilog.
        activity.weeklyButton.setBackgroundResource(R.drawable.bg_ads_dilog);
        activity.selectedPlan = 0;
        activity.dailyButton.setBackgroundResource(R.mipmap.trial_bg_selected);
    }
}
