/*
 * On click, clears the activity's payFromIntro flag, dismisses the dialog, logs a "Pay_back_click"
 * event and asks the activity's billing manager to run a PurchaseTask for one fixed subscription
 * id.
 */
package app.editor.callbacks;

import android.app.Dialog;
import android.view.View;

import app.billing.BillingManager;
import app.billing.PurchaseTask;
import com.video.magician.ui.ChooseActivity;

public class ChoosePayBackListener implements View.OnClickListener {
    public final ChooseActivity activity;
    public final Dialog dialog;

    public ChoosePayBackListener(ChooseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The flag is cleared before the purchase starts, so any later billing code sees it as
        // false.
        activity.payFromIntro = false;
        dialog.dismiss();
        d.u.AppUtils.logEvent(activity, "Pay_back_click");
        BillingManager billingManager = activity.payManager;
        // The product id string is passed unchanged to the PurchaseTask.
        billingManager.executeServiceRequest(new PurchaseTask(billingManager, "com.minivideo.month199"));
    }
}
