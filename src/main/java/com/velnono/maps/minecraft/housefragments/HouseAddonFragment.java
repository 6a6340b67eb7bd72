/*
 * Builds a two-page tab screen whose pages come from a HouseAddonPagerAdapter. The adapter is
 * given two localized tab titles and an AdObject read from the fragment arguments. One MaterialTab
 * is added per adapter page, and swiping and tapping are kept in step in both directions: the
 * ViewPager listener moves the tab highlight, and this fragment, as the tab listener, moves the
 * pager. onCreate has to read the arguments before onCreateView calls startAddonTabs, because the
 * adapter captures adObject at construction.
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
import com.velnono.maps.minecraft.housefragments.adapters.HouseAddonPagerAdapter;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HouseAddonFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HouseAddonFragment extends Fragment  implements MaterialTabListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the ad entry uses its own key,
     * which newInstance never sets.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Context mContext;
    MaterialTabHost mAddonTabHost;
    ViewPager mAddonViewPager;
    private HouseAddonPagerAdapter pagerAdapter;

    public HouseAddonFragment() {
        // Required empty public constructor
    }

    /**
     * Null when there are no arguments or when they hold no "adData1" parcelable; either way it is
     * passed to the pager adapter unchanged.
     */
    public AdObject adObject;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HouseAddonFragment.
     */
    public static HouseAddonFragment newInstance(String param1, String param2) {
        HouseAddonFragment fragment = new HouseAddonFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

            adObject = getArguments().getParcelable("adData1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflaterView = inflater.inflate(R.layout.fragment_house_addon_mm, container, false);

        mAddonViewPager = inflaterView.findViewById(R.id.addon_viewpager_mm);
        mAddonTabHost = inflaterView.findViewById(R.id.addon_tabhost_mm);

        // Has to come after both findViewById calls, because startAddonTabs dereferences the pager
        // and the tab host.
        startAddonTabs();

        return inflaterView;
    }

    /**
     * Tabs are added in the adapter's page order, so tab index i always names page i; both sync
     * listeners depend on that match.
     */
    public void startAddonTabs(){
        pagerAdapter = new HouseAddonPagerAdapter(getChildFragmentManager(),getTabs(),adObject);
        mAddonViewPager.setAdapter(pagerAdapter);

        // Swiping to a page highlights the tab with the same index.
        mAddonViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mAddonTabHost.setSelectedNavigationItem(position);
            }
        });

        // One tab for each adapter page, titled by that page's title; this fragment receives the
        // tab taps.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            mAddonTabHost.addTab(
                    mAddonTabHost.newTab()
                            .setText(pagerAdapter.getPageTitle(i))
                            .setTabListener(this)
            );
        }

    }

    /**
     * The order of this list sets the page and tab order: the string added first becomes position
     * 0.
     */
    private ArrayList<String> getTabs(){
        ArrayList<String> tempList = new ArrayList<>();

        tempList.add(getString(R.string.tab_addon_list));
        tempList.add(getString(R.string.tab_addon_help));

        return tempList;
    }


    @Override
    public void onTabSelected(MaterialTab tab) {
        // A tap jumps the pager to the same index, which holds because the tabs were added in page
        // order.
        mAddonViewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }
}
