package app.ads;

/**
 * onResult gets true after onRewarded fired, or right away for purchased users.
 */
public interface RewardCallback {
    public void onResult(boolean rewarded);

    public void onOpened();
    public void onFailed();
}
