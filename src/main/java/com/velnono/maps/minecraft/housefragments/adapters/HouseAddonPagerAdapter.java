/*
 * Supplies the fragments for a ViewPager whose page count and titles come from the tab header
 * list. Page 0 is an add-on list fragment that gets the ad object in its arguments, and page 1 is
 * a help fragment. instantiateItem and destroyItem keep a map from position to a weak reference.
 * This lets getFragment return a fragment that is currently attached without keeping it alive.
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
import com.velnono.maps.minecraft.housefragments.HouseAddonHelpFragment;
import com.velnono.maps.minecraft.housefragments.HouseAddonListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HouseAddonPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references let the fragments be garbage-collected even while this map still has an
     * entry for their position.
     */
    private final SparseArray<WeakReference<Fragment>> instantiatedFragmentsObjects = new SparseArray<WeakReference<Fragment>>();
    private final AdObject mAdObject;
    private ArrayList<String> mTabHeader = new ArrayList<>();

    public HouseAddonPagerAdapter(FragmentManager fm, ArrayList<String> tabHeader, AdObject adObject) {
        super(fm);
        this.mTabHeader = tabHeader;
        this.mAdObject = adObject;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                HouseAddonListFragment addonListFragment = new HouseAddonListFragment();
                Bundle bundle = new Bundle();
                // The list fragment must read the ad object under this exact key, and AdObject has
                // to be Parcelable for putParcelable.
                bundle.putParcelable("AddonAdData", mAdObject);
                addonListFragment.setArguments(bundle);
                return addonListFragment;

            case 1:
                return new HouseAddonHelpFragment();
        }
        // Any position other than 0 and 1 yields null.
        return null;
    }

    @Override
    public int getCount() {
        return mTabHeader.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a new fragment from getItem or one restored from saved state, so
        // recording it here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        instantiatedFragmentsObjects.put(position, new WeakReference<>(fragment));

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super runs, so getFragment stops returning a fragment that
        // is being destroyed.
        instantiatedFragmentsObjects.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(int position) {
        WeakReference<Fragment> wr = instantiatedFragmentsObjects.get(position);

        if (wr != null) {
            // Can still return null if the fragment has already been collected.
            return wr.get();
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabHeader.get(position);
    }
}
