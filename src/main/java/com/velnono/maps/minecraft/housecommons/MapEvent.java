package com.velnono.maps.minecraft.housecommons;

/**
 * Posted on the EventBus when an interstitial shown from this section closes.
 */
public class MapEvent {
}
