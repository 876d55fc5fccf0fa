package app.ads;

/**
 * onRewardResult gets true after onRewarded fired, or right away for purchased users.
 */
public interface RewardCallback {
    public void onRewardResult(boolean isFetchingCoin);

    public void onAdOpened();
    public void onAdFailed();
}
