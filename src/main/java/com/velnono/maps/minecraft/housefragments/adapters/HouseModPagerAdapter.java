package com.velnono.maps.minecraft.housefragments.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housefragments.HouseModHelpFragment;
import com.velnono.maps.minecraft.housefragments.HouseModListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*
 *
 * This class is an adapter for mod house fragments host activity
 *
 */
public class HouseModPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references let the pager release fragments freely; this map only tracks them by page
     * position.
     */
    private final SparseArray<WeakReference<Fragment>> instantiatedFragmentsObjects = new SparseArray<>();

    private ArrayList<String> mTabHeader;

    private final AdObject mAdObject;

    public HouseModPagerAdapter(FragmentManager fm, ArrayList<String> headers, AdObject adObject) {
        super(fm);
        mTabHeader = headers;
        mAdObject = adObject;
    }
// Show fragments for every tab
    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 yield null, so the header list should have no more than two
        // entries.
        switch (position) {
            case -1:
                return null;
            case 0:
                return new HouseModListFragment();
            case 1:
                return new HouseModHelpFragment();
        }
        return null;
    }

    //Count of Tabs in host activity
    @Override
    public int getCount() {
        return mTabHeader.size();
    }

    //get Tab title from TabHeader which ArrayList<String>
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabHeader.get(position);
    }


    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {

        // A fragment restored from saved state can come back here without going through getItem,
        // which is why tracking happens in this method.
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

        // Get saved weakreference instance
        final WeakReference<Fragment> wr = instantiatedFragmentsObjects.get(position);

        // Return fragment instance referred from weak reference
        return wr != null ? wr.get() : null;
    }

}
