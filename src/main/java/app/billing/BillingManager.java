package app.billing;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects the billing client for one screen, keeps the details of the subscription offered and
 * runs purchase requests once connected. Purchase results go to the screen's listener.
 */
public class BillingManager {
    public Activity activity;
    public BillingClient billingClient;
    public MutableLiveData<Map<String, SkuDetails>> skusWithSkuDetails = new MutableLiveData<>();

    public BillingManager(Activity activity, PurchasesUpdatedListener listener) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(listener).enablePendingPurchases().build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                querySkuDetails();
            }
        });
    }

    /**
     * A one-way hash of the device id, or null when there is none.
     */
    public static String getAccountId(BillingManager manager) {
        String androidId = Settings.Secure.getString(manager.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(androidId.getBytes());
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the request now when connected, else after the connection is set up.
     */
    public void executeServiceRequest(final Runnable runnable) {
        if (billingClient.isReady()) {
            runnable.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    runnable.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList("com.minivideo.month199"))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    Map<String, SkuDetails> map = new HashMap<>();
                    for (SkuDetails details : skuDetailsList) {
                        map.put(details.getSku(), details);
                    }
                    skusWithSkuDetails.setValue(map);
                }
            }
        });
    }

    /**
     * Acknowledges each bought purchase that is not acknowledged yet.
     */
    public void handlePurchases(List<Purchase> purchases) {
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, new BillingConnector(this));
            }
        }
    }

    /**
     * Shows the price of sku in textView, as soon as its details are known.
     */
    public void showPrice(final String sku, final TextView textView) {
        skusWithSkuDetails.observe((LifecycleOwner) activity, new Observer<Map<String, SkuDetails>>() {
            @Override
            public void onChanged(Map<String, SkuDetails> map) {
                SkuDetails details = map.get(sku);
                if (details != null) {
                    textView.setText("3 days free trial, then " + details.getPrice() + " / month");
                }
            }
        });
    }
}
