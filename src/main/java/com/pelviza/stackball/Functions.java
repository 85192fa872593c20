/*
 * Lets game code request banner, interstitial and rewarded ads, and poll rewards.
 */
package com.pelviza.stackball;

public interface Functions {
    void ShowAds(boolean b);
    void ShowAdsInter();
    void ShowAdsReward();
    boolean isRewarded();

}
