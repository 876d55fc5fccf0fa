/*
 * Marker type with no methods; BannerFailListener casts any instance it gets to
 * LayoutBannerHolder.
 */
package app.ads;

public interface BannerHost {
}
