/*
 * Callback pair that AdsManagerOther calls when its interstitial ad loads or closes.
 */
package com.velnono.maps.minecraft.utils.adutils;

public interface AdsListenerOther {
    void onAdClosed();
    void onAdLoaded();
}
