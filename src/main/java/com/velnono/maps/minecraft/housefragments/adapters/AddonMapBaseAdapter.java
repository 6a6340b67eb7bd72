/*
 * Subclasses bind rows from getItem and choose a layout by getItemViewType; this base keeps the
 * one row list and its count.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

import android.support.v7.widget.RecyclerView;

import com.velnono.maps.minecraft.housecommons.AddonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the rows of a list that mixes AddonObject rows (view type 0) with ad rows (view type 1).
 */
public abstract class AddonMapBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<Object> items = new ArrayList<>();

    /**
     * Appends without clearing, so repeated calls keep earlier rows and duplicates; a null
     * collection changes nothing and sends no notification.
     */
    public void addAll(Collection<?> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything not an AddonObject, a null item included, counts as an ad row.
        return (getItem(position) instanceof AddonObject) ? 0 : 1;
    }
}
