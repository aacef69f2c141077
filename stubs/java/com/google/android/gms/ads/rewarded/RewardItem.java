/*
 * Stand-in for Google Mobile Ads' RewardItem, written for this project: a reward type and amount.
 * No ad ever plays here, so none is granted; the type exists for the listener signature.
 */
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() { return type; }

    public int getAmount() { return amount; }
}
