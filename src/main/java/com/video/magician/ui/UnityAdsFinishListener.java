/*
 * Finishes a Unity Ads fallback started by PayCallback by unlocking the stored feature once the ad
 * finishes.
 */
package com.video.magician.ui;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsFinishListener implements IUnityAdsExtendedListener {
    public final PayCallback payCallback;

    public UnityAdsFinishListener(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        ChooseActivity.unlockAfterAd(payCallback.watchListener.activity, payCallback.watchListener.featureIndex);
        // The listener removes itself on finish or on error, so a later ad cannot repeat the
        // unlock; the other callbacks are ignored.
        UnityAds.removeListener(this);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        UnityAds.removeListener(this);
    }

    @Override
    public void onUnityAdsClick(String placementId) {

    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

    }
}
