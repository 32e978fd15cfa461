package com.adcolony.sdk;

/**
 * Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): the reward an ad granted.
 */
public class AdColonyReward {
    private final boolean success;
    private final String name;
    private final int amount;

    AdColonyReward(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }

    public boolean success() {
        return success;
    }

    public String getRewardName() {
        return name;
    }

    public int getRewardAmount() {
        return amount;
    }
}
