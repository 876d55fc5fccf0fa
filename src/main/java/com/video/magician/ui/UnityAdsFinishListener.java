package com.video.magician.ui;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsFinishListener implements IUnityAdsExtendedListener {
    public final PayCallback payCallback;

    public UnityAdsFinishListener(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        ChooseActivity.unlockAfterAd(payCallback.watchListener.activity, payCallback.watchListener.featureIndex);
        UnityAds.removeListener(this);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        UnityAds.removeListener(this);
    }

    @Override
    public void onUnityAdsClick(String s) {

    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

    }
}
