// Stand-in for Unity Ads 3.x (com.unity3d.ads.UnityAds); not the real library.
// No ad is ever ready, so show and the listeners never do anything.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
    }

    /**
     * The listener is not kept, so no callback ever arrives.
     */
    public static void setListener(IUnityAdsListener listener) {
    }

    public static void removeListener(IUnityAdsListener listener) {
    }
}
