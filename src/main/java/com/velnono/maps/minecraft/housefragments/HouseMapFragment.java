/*
 * Hosts a two-page map section made of a ViewPager and a MaterialTabHost strip that stay in step
 * with each other. onCreate takes an optional ad object from the arguments. onCreateView finds
 * both views and then calls startMapTabs, which builds the pager adapter from the child fragment
 * manager, the names from getTabs and that ad object. Swiping selects the matching tab through the
 * page-change listener, and tapping a tab moves the pager through onTabSelected, so each side
 * drives the other by position.
 */
package com.velnono.maps.minecraft.housefragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housefragments.adapters.HouseMapPagerAdapter;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;

public class HouseMapFragment extends Fragment implements MaterialTabListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public AdObject adObject;
    MaterialTabHost mMapTabHost;
    ViewPager mMapViewPager;
    private String mParams1;
    private String mParams2;
    private HouseMapPagerAdapter mMapPagerAdapter;
    private Context mContext;

    public HouseMapFragment() {
    }

    /**
     * Only the two strings are put into the arguments. onCreate also reads an "adData1"
     * parcelable, which is not put here, so adObject stays null unless the caller adds that key to
     * the arguments itself.
     */
    public static HouseMapFragment newInstance(String param1, String param2) {
        HouseMapFragment fragment = new HouseMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        if (getArguments() != null) {
            mParams1 = getArguments().getString(ARG_PARAM1);
            mParams2 = getArguments().getString(ARG_PARAM2);
            adObject = getArguments().getParcelable("adData1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_house_map_mm, container, false);
        mMapViewPager = v.findViewById(R.id.map_viewpager_mm);
        mMapTabHost = v.findViewById(R.id.map_tabhost_mm);
        // Must run after both lookups above, because startMapTabs uses the pager and the tab host
        // without null checks.
        startMapTabs();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void startMapTabs() {
        mMapPagerAdapter = new HouseMapPagerAdapter(
                getChildFragmentManager(), getTabs(), adObject);
        mMapViewPager.setAdapter(mMapPagerAdapter);

        // When swiping between pages, select the
        // corresponding tab.
        mMapViewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // when user do a swipe the selected tab change
                        mMapTabHost.setSelectedNavigationItem(position);

                    }
                });

        // insert all tabs from pagerAdapter data
        for (int i = 0; i < mMapPagerAdapter.getCount(); i++) {
            mMapTabHost.addTab(mMapTabHost.newTab()
                    .setText(mMapPagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }
    }

    /**
     * The order here fixes the positions: the list page is position 0 and the help page is
     * position 1.
     */
    private ArrayList<String> getTabs() {
        ArrayList<String> tabnames = new ArrayList<>();
        tabnames.add(getString(R.string.tab_map_list));
        tabnames.add(getString(R.string.tab_map_help));
        return tabnames;
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        mMapViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

}
