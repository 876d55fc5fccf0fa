// Stand-in for Google Play Billing 3.0's AcknowledgePurchaseResponseListener; not the real library.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
