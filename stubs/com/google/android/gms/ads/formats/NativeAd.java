// Stand-in for play-services-ads' NativeAd (legacy 17-19 API), only for its Image type; not the
// real library.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
