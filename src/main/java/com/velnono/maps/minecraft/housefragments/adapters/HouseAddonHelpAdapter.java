/*
 * Declares an empty public class with no fields or methods.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

public class HouseAddonHelpAdapter {
}
