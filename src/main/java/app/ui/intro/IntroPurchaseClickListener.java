/*
 * Click handler for the intro screen's purchase button. It logs the click through AppUtils and the
 * activity's analytics object and sets firstPayScreen. It then queues a PurchaseTask for a single
 * product id on the activity's billing manager.
 */
package app.ui.intro;

import android.os.Bundle;
import android.view.View;

import com.video.magician.ui.startup.IntroVideoActivity;

import app.billing.PurchaseTask;
import d.u.AppUtils;

public class IntroPurchaseClickListener implements View.OnClickListener {

    public final IntroVideoActivity activity;

    public IntroPurchaseClickListener(IntroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.logEvent(activity, "Pay_1_click");

        Bundle analyticBundle = new Bundle();
        analyticBundle.putString("type", "thereedays_free_trial_button");
        activity.analytics.logEvent("thereedays_free_trial_button", analyticBundle);

        // firstPayScreen is set before the request is queued, so it is already true when the
        // purchase task runs.
        activity.firstPayScreen = true;
        activity.billingManager.executeServiceRequest(new PurchaseTask(activity.billingManager, "com.minivideo.month199"));
    }
}
