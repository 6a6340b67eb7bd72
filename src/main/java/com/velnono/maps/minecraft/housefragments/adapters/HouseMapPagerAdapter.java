/*
 * Supplies the pager for the map screen. getItem builds a new list or help fragment, and the
 * header list sets the tab count and titles. instantiateItem and destroyItem keep a position-keyed
 * table of live fragments, which getFragment reads. A fragment can be fetched only between those
 * two calls for its position, and only while it is still reachable.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housefragments.HouseMapHelpFragment;
import com.velnono.maps.minecraft.housefragments.HouseMapListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*
 *
 * This class is an adapter for map house fragment host activity
 *
 */
public class HouseMapPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Holds weak references keyed by page position, so callers can reach a page without keeping
     * its fragment alive after the framework drops it.
     */
    private final SparseArray<WeakReference<Fragment>> instantiatedFragmentsObjects = new SparseArray<>();
    private final AdObject mAdObject;

    private ArrayList<String> mTabHeader;

    public HouseMapPagerAdapter(FragmentManager fm, ArrayList<String> headers, AdObject ad) {
        super(fm);
        mTabHeader = headers;
        mAdObject = ad;
    }

    // Show fragments of every tab
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 produce a fragment; -1 and every other position return null.
        switch (position) {
            case -1:
                return null;
            case 0:
                Bundle b = new Bundle();
                HouseMapListFragment mapListFragment = new HouseMapListFragment();
                // The ad data travels as a Parcelable argument, so it survives fragment
                // re-creation; any reader must use the same "MapAdData" key.
                b.putParcelable("MapAdData", mAdObject);
                mapListFragment.setArguments(b);
                return mapListFragment;
            case 1:
                return new HouseMapHelpFragment();
        }
        return null;
    }

    //Tab count for host activity
    @Override
    public int getCount() {
        return mTabHeader.size();
    }

    //get Tab title
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabHeader.get(position);
    }


    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass may return a fragment restored from saved state without calling getItem,
        // which is why the table is filled here rather than in getItem.
        final Object item =  super.instantiateItem(container, position);

        // Save instantiated fragment
        instantiatedFragmentsObjects.put(position, new WeakReference<>((Fragment) item));

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove item from saved fragments sparse array when fragment is destroyed
        instantiatedFragmentsObjects.remove(position);

        // Call superclass destroy method
        super.destroyItem(container, position, object);
    }


    @Nullable
    public Fragment getFragment(int position) {

        final WeakReference<Fragment> wr = instantiatedFragmentsObjects.get(position);

        return wr != null ? wr.get() : null;
    }


}
