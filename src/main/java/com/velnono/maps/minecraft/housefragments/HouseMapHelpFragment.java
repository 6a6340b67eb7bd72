/*
 * Shows a help page for maps as a vertical RecyclerView holding a single entry. onCreateView
 * inflates the layout and passes it to importGuideData. That method joins five help strings into
 * the entry, finds the list in the inflated layout, and attaches an AddonHelpAdapter with a
 * LinearLayoutManager.
 */
package com.velnono.maps.minecraft.housefragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AddonDescObject;
import com.velnono.maps.minecraft.housefragments.adapters.AddonHelpAdapter;

import java.util.ArrayList;

public class HouseMapHelpFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView guideRV;
    ArrayList<AddonDescObject> mGuideDataList;
    private String mParam1;
    private String mParam2;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    public HouseMapHelpFragment() {
    }

    public static HouseMapHelpFragment newInstance(String param1, String param2) {
        HouseMapHelpFragment fragment = new HouseMapHelpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_house_map_help_mm, container, false);
        importGuideData(v);
        return v;
    }

    public void importGuideData(View v) {

        mGuideDataList = new ArrayList<>();

        // The five help strings, separated by single line breaks, become one entry, so the list
        // shows one item holding the whole guide text.
        mGuideDataList.add(new AddonDescObject(getString(R.string.mm_map_help_1) + "\n" +
                getString(R.string.mm_map_help_2) + "\n" +
                getString(R.string.mm_map_help_3) + "\n" +
                getString(R.string.mm_map_help_4) + "\n" +
                getString(R.string.mm_map_help_5),"0", "Map"));

        // Looked up on the passed-in view rather than getView(), because onCreateView has not
        // returned yet and the fragment has no view of its own at this point.
        guideRV = v.findViewById(R.id.rv_map_help);

        AddonHelpAdapter guideAdapter = new AddonHelpAdapter(
                mGuideDataList,
                getContext(), " Guide", 1);

        guideRV.setAdapter(guideAdapter);
        guideRV.setLayoutManager(new LinearLayoutManager(getContext()));

    }
    /**
     * Maps a rating of 1 to VERTICAL and any other value to HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int rating) {
        if (rating == 1) {
            return StaggeredGridLayoutManager.VERTICAL;
        } else {
            return StaggeredGridLayoutManager.HORIZONTAL;
        }
    }
}
