/*
 * Ad listener that hides a banner container when its ad fails to load, logging the error code.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

public final class BannerFailListener extends AdListener {
    public final BannerHost host;
    public final RelativeLayout layout;

    public BannerFailListener(BannerHost host, RelativeLayout layout) {
        this.host = host;
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
        // A non-null host is cast to LayoutBannerHolder and its layout hidden; otherwise the
        // layout field is hidden and must be non-null.
        if (host != null) {
            final LayoutBannerHolder holder = (LayoutBannerHolder) this.host;
            holder.layout.setVisibility(View.INVISIBLE);
        } else layout.setVisibility(View.INVISIBLE);
    }
}
