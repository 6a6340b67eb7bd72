package com.velnono.maps.minecraft.housefragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housefragments.adapters.HouseModPagerAdapter;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;

/**
 * The mod section: keeps a tab strip and a ViewPager of the mod list and help pages in step both
 * ways.
 */
public class HouseModFragment extends Fragment implements MaterialTabListener {
    public AdObject adObject;
    MaterialTabHost mModTabHost;
    ViewPager mModViewPager;
    private HouseModPagerAdapter mModPagerAdapter;

    public HouseModFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            adObject = getArguments().getParcelable("adData1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_house_mod_mm, container, false);
        mModViewPager = v.findViewById(R.id.mod_viewpager_mm);
        mModTabHost = v.findViewById(R.id.mod_tabhost_mm);
        startModTabs();
        return v;
    }

    public void startModTabs() {
        mModPagerAdapter = new HouseModPagerAdapter(
                getChildFragmentManager(), getTabs(), adObject);
        mModViewPager.setAdapter(mModPagerAdapter);

        // When swiping between pages, select the
        // corresponding tab.
        mModViewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mModTabHost.setSelectedNavigationItem(position);
                    }
                });

        // One tab per page, in page order, so tab i matches page i.
        for (int i = 0; i < mModPagerAdapter.getCount(); i++) {
            mModTabHost.addTab(mModTabHost.newTab()
                    .setText(mModPagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }
    }

    /**
     * Order fixes page order: the mod page comes first and the help page second.
     */
    private ArrayList<String> getTabs() {
        ArrayList<String> tabnames = new ArrayList<>();
        tabnames.add(getString(R.string.tab_mod_list));
        tabnames.add(getString(R.string.tab_mod_help));
        return tabnames;
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        mModViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

}
