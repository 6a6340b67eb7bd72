package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: the callbacks the app overrides, each doing nothing here.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
