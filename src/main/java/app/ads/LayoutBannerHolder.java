/*
 * Wraps a RelativeLayout as a BannerHost so BannerFailListener can hide it.
 */
package app.ads;

import android.widget.RelativeLayout;

public final class LayoutBannerHolder implements BannerHost {
    public final RelativeLayout layout;

    public LayoutBannerHolder(RelativeLayout layout) {
        this.layout = layout;
    }
}
