package app.ads;

/**
 * What an interstitial ad reports to the screen that asked for it.
 */
public interface AdCallback {
    void onAdClosed();

    void onAdFailed();
}
