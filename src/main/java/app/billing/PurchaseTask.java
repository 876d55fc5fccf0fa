package app.billing;

import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/**
 * Builds purchase parameters for the entry of sku and launches the billing flow. Its result
 * reaches the listener given to BillingManager.
 */
public class PurchaseTask implements Runnable {
    public final BillingManager owner;
    public final String sku;

    public PurchaseTask(BillingManager owner, String sku) {
        this.owner = owner;
        this.sku = sku;
    }

    public void run() {
        SkuDetails details;
        // A null map from getValue() is handled the same way as a missing entry.
        if (this.owner.skusWithSkuDetails.getValue() != null) {
            details = this.owner.skusWithSkuDetails.getValue().get(this.sku);
        } else {
            details = null;
        }

        // Without an entry nothing reaches the billing client. A new query is started and the user
        // is asked to try again.
        if (details == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            this.owner.querySkuDetails();
            Toast.makeText(this.owner.activity, "Something went wrong with Billing, Please Try Again.", Toast.LENGTH_SHORT).show();
            return;
        }

        String accountId = BillingManager.getAccountId(this.owner);
        String profileId;
        // profileId is set only when the account id is non-null. It is then "C:" plus the
        // preference value in Base64, with no padding and no line breaks. The preference value
        // is "NULL" when unset.
        if (BillingManager.getAccountId(this.owner) == null) {
            profileId = null;
        } else {
            String channel = PreferenceManager.getDefaultSharedPreferences(this.owner.activity).getString("adChannel", "NULL");
            profileId = "C:" + Base64.encodeToString(channel.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        }

        this.owner.billingClient.launchBillingFlow(this.owner.activity, BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(profileId)
                .build());
    }
}
