package app.ui.intro;

import android.view.View;

import com.video.magician.R;
import com.video.magician.ui.startup.IntroVideoActivity;

public class IntroSecondTabClickListener implements View.OnClickListener {

    public final IntroVideoActivity activity;

    public IntroSecondTabClickListener(IntroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Mirror of the first tab: selectedPlan becomes 1, weeklyButton gets the gradient and
        // dailyButton goes back to trial_bg.
        activity.selectedPlan = 1;
        activity.weeklyButton.setBackgroundResource(R.drawable.bg_ads_dilog_gradient);
        activity.dailyButton.setBackgroundResource(R.mipmap.trial_bg);
    }
}
