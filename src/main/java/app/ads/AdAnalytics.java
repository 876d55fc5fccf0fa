/*
 * Sets up the Facebook SDK for app-event logging and reports subscription trial starts as
 * StartTrial events. initialize turns on auto-init, auto-logged app events and advertiser ID
 * collection, initializes the SDK, activates the app and keeps a logger in a static field.
 * logStartTrial reads that field, so initialize must run before it.
 */
package app.ads;

import android.app.Application;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

public class AdAnalytics {
    /**
     * Null until initialize runs; shared by every logStartTrial call.
     */
    public static AppEventsLogger appEventsLogger;
    public static void initialize(Application context) {
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        AppLinkData.fetchDeferredAppLinkData(context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData initResult) {

                    }
                });

        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        FacebookSdk.setAutoLogAppEventsEnabled(true);


        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        // The logger is created only after the SDK is initialized and the app activated.
        appEventsLogger = AppEventsLogger.newLogger(context);
    }

    public static void logStartTrial(Purchase purchase, SkuDetails skuDetail) {
        // Example: a price_amount_micros of 4990000 is logged as the value 4.99.
        Bundle parameters = new Bundle();
        // Order id, currency and SKU travel as event parameters alongside the numeric value.
        parameters.putString("fb_order_id", purchase.getOrderId());
        parameters.putString("fb_currency",
                skuDetail.getPriceCurrencyCode());
        parameters.putString("fb_subscription_id", skuDetail.getSku());
        // Price is given in micros; the event value is in currency units.
        appEventsLogger.logEvent("StartTrial", skuDetail.getPriceAmountMicros() / 1000000.0, parameters);
    }
}
