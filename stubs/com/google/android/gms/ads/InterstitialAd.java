// Stand-in for play-services-ads' InterstitialAd (legacy 17-19 API); not the real library.
// No ad is ever shown: every load fails with ERROR_CODE_NO_FILL, posted to the main looper so
// that a listener set after loadAd still hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored, and loadAd needs no ID here, whereas the library throws if the ad unit ID is unset.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
