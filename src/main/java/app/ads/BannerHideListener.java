/*
 * Ad listener that logs the error code and makes the given layout invisible when its ad fails to
 * load, taking the layout directly rather than through a BannerHost.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

public final class BannerHideListener extends AdListener {
    public final RelativeLayout layout;
    public BannerHideListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
        layout.setVisibility(View.INVISIBLE);
    }
}
