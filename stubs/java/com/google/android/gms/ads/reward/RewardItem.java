// Stand-in for Google Mobile Ads: the reward a watched video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
