/*
 * Callback pair that AdsManager calls when its interstitial ad loads or closes.
 */
package com.velnono.maps.minecraft.utils.adutils;

public interface AdsListener {
    void onAdClosed();
    void onAdLoaded();
}
