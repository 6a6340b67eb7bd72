/*
 * Shows a fixed help screen as a vertical list of three entries. Each view creation rebuilds the
 * entries; every entry pairs localized text with a bundled asset image URI and the label "Addon",
 * and AddonHelpAdapter binds them to the RecyclerView. The first entry joins six help strings into
 * one text block. The factory arguments are stored in onCreate and do not affect what is shown.
 */
package com.velnono.maps.minecraft.housefragments;

import android.content.Context;
import android.net.Uri;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HouseAddonHelpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HouseAddonHelpFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The list of this instance's view; each onCreateView reassigns it.
     */
    RecyclerView guideRV;

    /**
     * Replaced by a new list on every importGuideData call, so re-creating the view does not
     * duplicate entries.
     */
    ArrayList<AddonDescObject> mGuideDataList;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    public HouseAddonHelpFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HouseAddonHelpFragment.
     */
    public static HouseAddonHelpFragment newInstance(String param1, String param2) {
        HouseAddonHelpFragment fragment = new HouseAddonHelpFragment();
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
        View inflaterView = inflater.inflate(R.layout.fragment_house_help_addon_mm, container, false);

        // Takes the freshly inflated root because the RecyclerView is looked up inside it, before
        // the view is attached.
        importGuideData(inflaterView);

        return inflaterView;

    }

    /**
     * Builds the three help entries and binds them to the list in the view; the entries appear in
     * the order they are added here.
     */
    public void importGuideData(View view){
        mGuideDataList = new ArrayList<>();

        // Six paragraphs separated by blank lines ("\n\n") go into a single entry, so they scroll
        // as one item with the first guide image.
        mGuideDataList.add(new AddonDescObject(getString(R.string.gun_addon_help_1)
                                                +"\n\n"+ getString(R.string.gun_addon_help_2)
                                                +"\n\n"+ getString(R.string.gun_addon_help_3)
                                                +"\n\n"+ getString(R.string.gun_addon_help_4)
                                                +"\n\n"+ getString(R.string.gun_addon_help_5)
                + "\n\n"+ getString(R.string.gun_addon_help_6)
                ,"file:///android_asset/images/addon_guide_1.jpg","Addon"));

        // The second and third entries each hold a single string with their own image.
        mGuideDataList.add(new AddonDescObject(getString(R.string.gun_addon_help_7),
                "file:///android_asset/images/addon_guide_2.jpg","Addon"));

        mGuideDataList.add(new AddonDescObject(getString(R.string.gun_addon_help_8),
                "file:///android_asset/images/addon_guide_3.jpg","Addon"));


        guideRV = view.findViewById(R.id.rv_addon_help);

        AddonHelpAdapter helpAdapter = new AddonHelpAdapter(mGuideDataList,getContext()," Guide", 1);

        guideRV.setAdapter(helpAdapter);

        // LinearLayoutManager is vertical by default, so the entries stack in one column.
        guideRV.setLayoutManager(new LinearLayoutManager(getContext()));


    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Returns VERTICAL only for k == 1; every other value, including 0 and negatives, gives
     * HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int k){
        if (k == 1){
            return StaggeredGridLayoutManager.VERTICAL;
        }else{
            return StaggeredGridLayoutManager.HORIZONTAL;
        }
    }


}
