/*
 * Receives the rewarded-ad outcome for WatchButtonListener. A reward unlocks its feature, and a
 * failure falls back to a Unity Ads video when one is ready.
 */
package com.video.magician.ui;

import android.widget.Toast;

import com.unity3d.ads.UnityAds;
import app.ads.RewardCallback;

public class PayCallback implements RewardCallback {
    public final WatchButtonListener watchListener;

    public PayCallback(WatchButtonListener watchListener) {
        this.watchListener = watchListener;
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onResult(boolean rewarded) {
        if (rewarded) {
            ChooseActivity.unlockAfterAd(watchListener.activity, watchListener.featureIndex);
        } else {
            Toast.makeText(watchListener.activity, "You should watch ads to use this feature", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed() {
        // fall back to a Unity ad
        if (UnityAds.isReady("video")) {

            UnityAds.show(watchListener.activity);
            // The listener is registered right after show(); UnityAdsFinishListener later
            // completes the unlock.
            UnityAds.setListener(new UnityAdsFinishListener(this));
        } else {
            Toast.makeText(watchListener.activity, "Ads failed to Load, Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
