/*
 * Click handler for the intro's pay button. It marks the purchase as started from the intro, logs
 * an analytics event, hides the intro, records that the intro has been seen and queues a purchase
 * request for the given product id.
 */
package app.editor.callbacks;

import android.view.View;

import com.video.magician.ui.ChooseActivity;
import app.billing.PurchaseTask;
import d.u.AppUtils;

public class ChoosePayClickListener implements View.OnClickListener {
    public final ChooseActivity activity;

    public ChoosePayClickListener(ChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.payFromIntro = true;
        AppUtils.logEvent(activity, "Pay_3_click");

        activity.introFocusLayout.setVisibility(View.GONE);
        // Saving false here means later launches no longer treat the intro as shown for the first
        // time.
        activity.preferences.saveBoolean("is_intro_firsttime", false);
        activity.payManager.executeServiceRequest(new PurchaseTask(activity.payManager, "com.minivideo.month199"));
    }
}
