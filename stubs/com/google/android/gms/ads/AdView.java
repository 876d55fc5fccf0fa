// Stand-in for play-services-ads' banner AdView (legacy 17-19 API); not the real library.
// It stays an empty view: no banner is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only logs: no load or failure callback ever follows.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdView", "stand-in: no banner for " + adUnitId + " (" + adSize + ")");
    }
}
