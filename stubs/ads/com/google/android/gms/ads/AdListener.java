// Stand-in for the ad SDK, which is not to be had here: only what AndroidLauncher calls.
package com.google.android.gms.ads;

/** Told when an ad has loaded, failed to load, or been closed after it was shown. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
