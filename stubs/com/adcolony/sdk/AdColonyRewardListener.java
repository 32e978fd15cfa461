package com.adcolony.sdk;

/**
 * Stand-in for the AdColony ad SDK (an ad service, not rebuilt here).
 */
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
