// Stand-in for play-services-ads' AdSize (legacy 17-19 API); not the real library.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, height chosen by the device (-1 / -2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
