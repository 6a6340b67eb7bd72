/*
 * Shows a mod help page: one help entry in a vertical RecyclerView and a button that checks
 * whether an app with a fixed package name is installed. onCreateView passes the inflated layout
 * to importGuideData, which builds the entry, wires the button through initListeners and sets up
 * the list. A tap calls checkApp, which asks the package manager through isAppInstalled. If the
 * app is found, a toast says so; otherwise the store page for that package opens. The click
 * handler and the check both use mContext, which is set in onCreate.
 */
package com.velnono.maps.minecraft.housefragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AddonDescObject;
import com.velnono.maps.minecraft.housefragments.adapters.AddonHelpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HouseModHelpFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView guideRV;
    ArrayList<AddonDescObject> mModHelpList;
    private String mParam1;
    private String mParam2;
    private Button btnInstallBl;
    private ArrayList<AddonDescObject> mGuideDataList;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private boolean installed = false;
    private Context mContext;

    public HouseModHelpFragment() {
    }

    public static HouseModHelpFragment newInstance(String param1, String param2) {
        HouseModHelpFragment fragment = new HouseModHelpFragment();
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
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_house_mod_help_mm, container, false);
        importGuideData(v);
        return v;
    }

    public void importGuideData(View v) {
        mGuideDataList = new ArrayList<>();

        // Five help strings, with a blank line between each, form the single list entry.
        mGuideDataList.add(new AddonDescObject(getString(R.string.gun_mod_help_1) + "\n\n" +
                getString(R.string.gun_mod_help_2) + "\n\n" +
                getString(R.string.gun_mod_help_3) + "\n\n" +
                getString(R.string.gun_mod_help_4) + "\n\n" +
                getString(R.string.gun_mod_help_5), "0", "Mod"));

        // The button is found here and gets its click handler from initListeners.
        btnInstallBl = v.findViewById(R.id.btn_mod_bl_install);
        // Must follow the lookup above, because initListeners sets the listener on btnInstallBl
        // without a null check.
        initListeners();
        guideRV = v.findViewById(R.id.rv_mod_help);

        AddonHelpAdapter guideAdapter = new AddonHelpAdapter(
                mGuideDataList,
                getContext(), " Guide", 1);

        guideRV.setAdapter(guideAdapter);
        guideRV.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    public void initListeners() {
        btnInstallBl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkApp())
                    Toast.makeText(mContext, mContext.getString(R.string.bl_is_installed), Toast.LENGTH_SHORT).show();
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page through a market: URI for the same package id that
                    // checkApp looks for.
                    intent.setData(Uri.parse("market://details?id=net.zhuoweizhang.mcpelauncher&hl=en"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true only when the package has a launch intent and that intent resolves to at least
     * one activity. A package with no launcher activity counts as not installed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent inApp = pm.getLaunchIntentForPackage(packageName);
        if (inApp == null) {
            return false;
        }
        List<ResolveInfo> list = pm.queryIntentActivities(inApp,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0)
            return true;
        return false;
    }

    public boolean checkApp() {
        // The result is also stored in installed, which is overwritten on every tap.
        installed = isAppInstalled(mContext, "net.zhuoweizhang.mcpelauncher");
        return installed;
    }
}
