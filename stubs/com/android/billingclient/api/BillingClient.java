// Stand-in for Google Play Billing 3.0's BillingClient; not the real library. It talks to no
// store and answers UNPAID:
// - startConnection succeeds (posted to the main looper);
// - querySkuDetailsAsync knows every queried SKU (price "$1.99", 1990000 micros, USD);
// - launchBillingFlow returns BILLING_UNAVAILABLE and posts onPurchasesUpdated(BILLING_UNAVAILABLE,
//   null) to the listener on the main looper;
// - queryPurchases answers OK with an empty list; acknowledgePurchase answers OK (posted).
// Test hook (tests only; nothing in src/main may call it):
//   BillingClient.answerNextPurchaseForTest(purchase) makes the next launchBillingFlow, of any
//   client, return OK and post onPurchasesUpdated(OK, [purchase]). It answers once, then the
//   stand-in is unpaid again. queryPurchases stays empty.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static Purchase nextTestPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook, see the top of this file. */
    public static synchronized void answerNextPurchaseForTest(Purchase purchase) {
        nextTestPurchase = purchase;
    }

    private static synchronized Purchase takeTestPurchase() {
        Purchase purchase = nextTestPurchase;
        nextTestPurchase = null;
        return purchase;
    }

    /**
     * The context is ignored; the real builder's build throws IllegalArgumentException for a null
     * context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Only clears the flag; the real client also unbinds from the store's service.
     */
    public void endConnection() {
        ready = false;
    }

    /**
     * Answers OK whether or not startConnection has run; the real client answers
     * SERVICE_DISCONNECTED when it is not ready.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                json.put("price", "$1.99");
                json.put("price_amount_micros", 1990000L);
                json.put("price_currency_code", "USD");
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d("BillingClient", "stand-in, no store: " + params);
        final Purchase purchase = takeTestPurchase();
        final BillingResult answer = purchase != null
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing stand-in: nothing can be bought");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(answer,
                        purchase != null ? Collections.singletonList(purchase) : null);
            }
        });
        return answer;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases; the real 3.0 build throws
         * IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
