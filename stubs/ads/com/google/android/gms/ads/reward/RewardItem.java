// Stand-in for the ad SDK, which is not to be had here: only what AndroidLauncher calls.
package com.google.android.gms.ads.reward;

/** What a watched rewarded video grants. */
public class RewardItem {
}
