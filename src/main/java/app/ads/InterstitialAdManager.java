/*
 * Loads and shows a child-directed interstitial ad, skipped when the stored "purchased" flag is
 * set. The constructor starts the first load, and its listener records success or failure in the
 * loaded and loadFailed flags. showAd then shows the ready ad, reports a failed load once, or
 * starts a load and swaps in a listener that shows the ad as soon as it loads. Each showAd call
 * replaces the stored callback, and the listeners read that field, so only the most recent caller
 * is notified.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.picker.AdUnitIds;
import app.picker.PreferenceStore;

public class InterstitialAdManager {


    public PreferenceStore prefs;
    public boolean loaded = false;
    public boolean loadFailed = false;
    public InterstitialAd interstitialAd;
    public Context context;
    public AdCallback callback;

    public InterstitialAdManager(Context context) {
        prefs = new PreferenceStore(context);
        this.context = context;
        // With the flag set the constructor returns before creating the ad, so interstitialAd
        // stays null.
        if (prefs.prefs.getBoolean("purchased", false)) {
            Log.e("ShowInterstial", "Ad is blocked");
            return;
        }
        loaded = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdUnitIds.adUnitIds[0]);
        interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Base_am_interstial", "onAdClosed");
            }


            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadFailed = true;
                Log.e("Base_am_interstial", "onAdFailedToLoad " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // loaded is set only if the SDK also reports the ad as loaded.
                if (interstitialAd.isLoaded())
                    loaded = true;
                Log.e("Base_am_interstial", "onAdLoaded");
            }
        });
    }

    public void showAd(AdCallback callback) {
        this.callback = callback;
        if (prefs.prefs.getBoolean("purchased", false)) {
            // Purchased users get onAdClosed straight away, as if an ad had been shown and
            // dismissed; the callback may be null here.
            if (this.callback != null) this.callback.onAdClosed();
            Log.e("ShowInterstial", "Ad is blocked");
        } else {
            if (!loaded) {
                // After a failed load, this call reports onAdFailed at once and clears the flag,
                // so the next call requests a fresh ad.
                if (loadFailed) {
                    loadFailed = false;
                    callback.onAdFailed();
                    return;
                }
                // A load already in progress is not restarted; the listener set below picks up its
                // result.
                if (!interstitialAd.isLoading()) {
                    interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
                    Toast.makeText(context, "Please wait we are loading ads for you", Toast.LENGTH_SHORT).show();
                }
                // This listener shows the ad the moment it loads and forwards close or failure to
                // the stored callback, which must be non-null on this path.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        InterstitialAdManager.this.callback.onAdClosed();

                    }


                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        InterstitialAdManager.this.callback.onAdFailed();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialAd.show();
                    }
                });
            } else {
                Log.e("ShowInterstial", "Ad is showing");
                // Shows the ready ad, then swaps in a listener that null-checks the callback
                // before forwarding close or failure.
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (InterstitialAdManager.this.callback != null)
                            InterstitialAdManager.this.callback.onAdClosed();
                        Log.e("Base_am_interstial", "onAdClosed");
                    }


                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if (InterstitialAdManager.this.callback != null)
                            InterstitialAdManager.this.callback.onAdFailed();
                        Log.e("Base_am_interstial", "onAdFailedToLoad " + i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("Base_am_interstial", "onAdLoaded");
                    }
                });
                // Clearing loaded means the next showAd call, with no failure pending, requests a
                // new ad.
                loaded = false;
            }
        }
    }
}
