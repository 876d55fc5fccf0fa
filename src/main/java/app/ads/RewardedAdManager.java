/*
 * Loads and shows a rewarded video ad and reports through a RewardCallback whether the user earned
 * the reward. The constructor starts a load with a listener that only tracks the rewardLoaded and
 * loadFailed flags. showAd replaces that listener with one bound to the caller, then shows a ready
 * ad, restarts a failed or finished load, or waits for a pending one behind a loading dialog.
 * Users with the "purchased" preference set skip the ad.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import d.u.AppUtils;

public class RewardedAdManager {
    public Context context;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * rewardLoaded marks an ad ready to show; loadFailed marks that the next showAd must request a
     * new ad, and is set after a failure or after an ad is closed.
     */
    public boolean rewardLoaded = false, loadFailed = false;
    /**
     * Set while waiting for a load; the load and failure callbacks dismiss it.
     */
    public Dialog progressDialog;

    public RewardedAdManager(final Context context) {
        this.context = context;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardLoaded = true;
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                rewardLoaded = false;
                loadFailed = true;
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        AdRequest.Builder adRequest = new AdRequest.Builder();

        rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest.build());
    }

    public void showAd(final RewardCallback callback) {
        // A one-element array lets the anonymous listener record the reward in onRewarded and read
        // it back at close.
        final boolean[] rewarded = {false};
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("purchased", false)) {

            callback.onResult(true);
            return;
        }
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Any exception from dismissing the dialog is ignored so the ad is still shown.
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                } catch (Exception e) {

                }
                if (rewardedVideoAd.isLoaded())
                    rewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if (callback != null) callback.onOpened();
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // loadFailed is set on close so the next showAd requests a new ad; the callback
                // gets whether onRewarded fired first.
                rewardLoaded = false;
                loadFailed = true;
                callback.onResult(rewarded[0]);
            }

            @Override
            public void onRewarded(final RewardItem rewardItem) {

                rewarded[0] = true;

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the app keeps any reward earned; the close that follows reports it.
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                } catch (Exception e) {

                }
                // Failure is reported after the dialog is dismissed, and the flags are set so a
                // later showAd reloads.
                callback.onFailed();
                rewardLoaded = false;
                loadFailed = true;
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        if (rewardLoaded) {

            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }

        } else {

            // After a failure or a closed ad, a new load starts and the listener above shows the
            // ad when it arrives.
            if (loadFailed) {
                Toast.makeText(context, "Please Wait we are serving ads for you", Toast.LENGTH_SHORT).show();
                AdRequest.Builder adRequest = new AdRequest.Builder();
                rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest.build());
                progressDialog = AppUtils.showLoadingAdsDialog(context);
            } else {
                // Otherwise the constructor's load is still pending, so only the dialog and toast
                // appear; the replaced listener shows the ad once it loads.
                progressDialog = AppUtils.showLoadingAdsDialog(context);
                Toast.makeText(context, "Please Wait we are serving ads for you", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
