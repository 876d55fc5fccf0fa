// Stand-in for play-services-ads' RewardItem (legacy 17-19 API); not the real library.
// No reward is ever granted, so no instance is ever made.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
