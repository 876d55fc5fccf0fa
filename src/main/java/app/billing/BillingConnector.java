/*
 * Implements the billing library's acknowledge-purchase callback; the constructor ignores its
 * owner and the callback does nothing with the result.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public class BillingConnector implements AcknowledgePurchaseResponseListener {

    public BillingConnector(BillingManager owner) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
