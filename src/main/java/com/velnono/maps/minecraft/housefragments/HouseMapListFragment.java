/*
 * Loads maps from a bundled JSON asset and shows them in a one-column list, with an optional ad
 * row. Tapping a map opens a details screen, sometimes after an interstitial ad or in place of a
 * rating dialog. onCreate posts a parse of a second asset into mDetailsList on a main-thread
 * handler. onCreateView starts an AsyncTask that fills mMapsList in the background and then calls
 * initRVMapList on the main thread to build the list. A tap stores its row in
 * mCurrentItemPosition, which moveToNextActivity reads whether it is reached directly, after the
 * wait timer, or from a MapEvent that arrives over EventBus between onAttach and onDetach.
 */
package com.velnono.maps.minecraft.housefragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnono.maps.minecraft.HouseApplication;
import com.velnono.maps.minecraft.HouseDetailsActivity;
import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housecommons.AddonObject;
import com.velnono.maps.minecraft.housecommons.CustomRecyclerView;
import com.velnono.maps.minecraft.housecommons.DescriptionObject;
import com.velnono.maps.minecraft.housecommons.MapEvent;
import com.velnono.maps.minecraft.housecommons.RecyclerViewClickTool;
import com.velnono.maps.minecraft.housecommons.Textures;
import com.velnono.maps.minecraft.housefragments.adapters.HouseMapListAdapter;
import com.velnono.maps.minecraft.utils.CommonUtils;
import com.velnono.maps.minecraft.utils.DialogUtils;
import com.velnono.maps.minecraft.utils.JsonUtils;
import com.velnono.maps.minecraft.utils.NetUtils;
import com.velnono.maps.minecraft.utils.adutils.AdsManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseMapListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CustomRecyclerView mMapListRV;
    Parcelable mListState;
    private String mParam1;
    private String mParam2;
    /**
     * Index into mMapsList of the last tapped row, -1 until the first tap. moveToNextActivity
     * casts the entry at this index, so it must point at a map row when that method runs.
     */
    private int mCurrentItemPosition = -1;
    private boolean mCanShowRatdialog = true;
    private CountDownTimer mCountDownTimer;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Starts as an empty list and is replaced by the parsed details once the posted runnable runs.
     * Entries are looked up by a map's addon id, not by its row.
     */
    private ArrayList<DescriptionObject> mDetailsList;
    private Runnable mRunnable;
    private Handler mHandler;
    private ArrayList<String> MapListTypes = new ArrayList<>();
    private Context mContext;
    /**
     * Holds mixed rows: AddonObject entries for maps plus at most one AdObject. Every reader
     * therefore checks or casts the element type.
     */
    private ArrayList<Object> mMapsList;
    private StaggeredGridLayoutManager rvLayoutmanager;
    private ProgressDialog mMainProgressDialog;
    private ProgressBar mSimpleProgress;
    private AdObject adObject = null;

    private SharedPreferences mAddonSharedPreferences;

    public HouseMapListFragment() {
    }

    public static HouseMapListFragment newInstance(String param1, String param2) {
        HouseMapListFragment fragment = new HouseMapListFragment();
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
            adObject = getArguments().getParcelable("MapAdData");

        }
        mAddonSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mContext = getContext();
        mHandler = new Handler();
        mDetailsList = new ArrayList<>();
        // The details are parsed on a later turn of the main looper. Until then mDetailsList is
        // the empty list created just above, and moveToNextActivity attaches no details.
        getDetailsList();
    }

    public void initRVMapList() {
        // An ad row is inserted only when the app flag is 1, an ad was passed and its category is
        // "1". Index 2 makes it the third row, or the last when fewer than two maps were loaded.
        if (HouseApplication.getInstance().cpAdEnabled == 1 && adObject != null) {
            if (adObject.getAdCategory().equalsIgnoreCase("1"))
                mMapsList.add(Math.min(2, mMapsList.size()), adObject);
        }
        mSimpleProgress.setVisibility(View.GONE);
        mMapListRV.setVisibility(View.VISIBLE);
        // One span laid out vertically gives a single-column list.
        rvLayoutmanager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mMapListRV.setLayoutManager(rvLayoutmanager);

        adapter = new HouseMapListAdapter(getContext(), mMapsList,
                new HouseMapListAdapter.OnAdClickListener() {
                    @Override
                    public void onAdClicked(View view, int adposition) {
                        // adposition indexes mMapsList, which includes the ad row, so the cast
                        // holds for the ad's own position. The ad id is passed to gotoApp as the
                        // store package id.
                        gotoApp(((AdObject) mMapsList.get(adposition)).getmAdId());
                    }
                });

        mMapListRV.setAdapter(adapter);

        RecyclerViewClickTool.addTo(mMapListRV)
                .setOnItemClickListener(new RecyclerViewClickTool.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        mCurrentItemPosition = position;
                        // Only map rows react here; ad rows are handled by the adapter's ad
                        // listener above. The position is recorded for every tap either way.
                        if (mMapsList.get(position) instanceof AddonObject) {

                            // The counter is static on HouseApplication, so it counts map taps
                            // across the app. Its parity below decides which taps may show an ad.
                            HouseApplication.currentAdNo++;

                            // When this flag is 1 and rating is enabled, the tap shows the rating
                            // dialog instead of opening the details.
                            if (HouseApplication.value == 1 && CommonUtils.isRatingEnabled(mAddonSharedPreferences))
                                DialogUtils.dialogAppRating(mContext,
                                        getString(R.string.rd_rate),
                                        "Please Rate Us and give feedback.", mAddonSharedPreferences);
                            else {
                                // Example with ads allowed and rating enabled: taps 1 and 3 open
                                // details at once, while taps 2 and 4 try an interstitial. The map
                                // tag is set just before the ad is shown.
                                if (HouseApplication.currentAdNo % 2 == 0 && HouseApplication.getInstance().shouldshowAd
                                        && CommonUtils.isRatingEnabled(mAddonSharedPreferences)) {
                                    if (HouseApplication.manager.isAdLoaded()) {
                                        HouseApplication.sCurrentTag = HouseApplication.CurrentTag.MapTag;
                                        HouseApplication.manager.showInterstitial();
                                    } else {
                                        // Starts loading for a later tap, unless an ad is loading
                                        // or the state is not idle, and opens details right away.
                                        if (AdsManager.myAdStatus == AdsManager.AdsState.STATE_IDL &&
                                                !HouseApplication.manager.isAdLoading()) {
                                            HouseApplication.manager.loadInterStitial();
                                        }
                                        moveToNextActivity();
                                    }
                                } else {

                                    moveToNextActivity();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_house_map_list_mm, container, false);
        // onSaveInstanceState and onViewStateRestored read it.
        mMapListRV = v.findViewById(R.id.rv_map_list_mm);
        // Built here but shown only by waitforAdtoLoad. It is not cancelable, so only the timer's
        // onFinish dismisses it.
        mMainProgressDialog = new ProgressDialog(mContext);
        mMainProgressDialog.setIndeterminate(false);
        mMainProgressDialog.setCancelable(false);
        mMainProgressDialog.setMessage(getString(R.string.addon_loading));

        mSimpleProgress = v.findViewById(R.id.progress_bar_map);
        mSimpleProgress.setVisibility(View.VISIBLE);
        // The spinner stays visible until initRVMapList hides it after loading finishes.
        generateMapList();

        return v;
    }

    public void generateMapList() {
        // A fresh list is created before the task starts, because doInBackground appends into this
        // same field.
        mMapsList = new ArrayList<>();
        new LoadMapListJsonfromAssets().execute("jsonfiles/houseMapsList.json");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The list state is kept in a field rather than written to outState, so it lasts only as
        // long as this fragment instance.
        mListState = mMapListRV.onSaveInstanceState();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mMapListRV.onRestoreInstanceState(mListState);
    }


    public void waitforAdtoLoad() {
        if (null != mMainProgressDialog && !mMainProgressDialog.isShowing()) {
            mMainProgressDialog.show();
        }
        // Runs for 2010 ms with a 2000 ms interval, so onFinish fires about two seconds after
        // start. The wait is fixed and does not end early when the ad finishes loading.
        mCountDownTimer = new CountDownTimer(2010, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onFinish() {
                if (mMainProgressDialog != null && mMainProgressDialog.isShowing()) {
                    mMainProgressDialog.dismiss();
                }
                // After the wait, a loaded ad is shown under the map tag; otherwise the details
                // open without an ad.
                if (HouseApplication.manager.isAdLoaded()) {
                    mCountDownTimer.cancel();
                    HouseApplication.sCurrentTag = HouseApplication.CurrentTag.MapTag;
                    HouseApplication.manager.showInterstitial();
                } else {
                    moveToNextActivity();
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Drops the detail-parse runnable if it has not run yet, so it cannot run after the
        // fragment is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be matched by the unregister in onDetach before the next attach registers this
        // fragment again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it. The handler
     * opens details for the last tapped row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapEvent(MapEvent mEvent) {
        moveToNextActivity();
    }

    public void gotoApp(String appname) {
        // Without a network connection, an error dialog is shown instead of the store intent.
        if (NetUtils.isNetExists(mContext)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A market: URI for the given package id, opened by whichever app handles that scheme.
            intent.setData(Uri.parse("market://details?id=" + appname));
            startActivity(intent);
        } else {
            DialogUtils.dialogError(mContext, getString(R.string.net_error_msg),
                    getString(R.string.app_network_error_msg), "OK");
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void moveToNextActivity() {
        Intent i = new Intent(getActivity(), HouseDetailsActivity.class);
        // The cast assumes mCurrentItemPosition points at a map row, not the ad row.
        i.putExtra(getString(R.string.addon_key), (AddonObject) mMapsList.get(mCurrentItemPosition));
        // The addon id is used as an index into mDetailsList. A map with id 5 gets details only if
        // at least six entries were parsed; otherwise the intent carries the map alone.
        if (null != mDetailsList && mDetailsList.size() > ((AddonObject) mMapsList.get(mCurrentItemPosition)).getAddonId())
            i.putExtra(getString(R.string.addon_details_key), mDetailsList.get(((AddonObject) mMapsList.get(mCurrentItemPosition)).getAddonId()));
        startActivity(i);

        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void getDetailsList() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Parses the details asset into DescriptionObject entries. The TypeToken gives
                // Gson the generic list type, which a plain class literal would lose.
                mDetailsList = new Gson().fromJson(JsonUtils.getJsonObjectList("jsonfiles/houseMapsDetailList.json",
                        mContext), new TypeToken<ArrayList<DescriptionObject>>() {
                }.getType());
            }
        };
        mHandler.post(mRunnable);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadMapListJsonfromAssets extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A JSON error anywhere is caught below and ends the loop, keeping the maps
                // already added.
                JSONArray jsonArray = new JSONArray(JsonUtils.getJsonObjectList(params[0], mContext));
                // An empty array is skipped.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Only entries whose type is "map", ignoring case, become list rows; all
                        // others are skipped.
                        if (jsonObject.getString("type").equalsIgnoreCase("map")) {
                            ArrayList<String> bp = new ArrayList<>();
                            JSONArray bpjsonArray = jsonObject.getJSONArray("url_rp");
                            for (int b = 0; b < bpjsonArray.length(); b++) {
                                bp.add(bpjsonArray.getString(b));
                            }
                            ArrayList<Textures> mTextures = new ArrayList<>();
                            JSONArray texturejsonArray = jsonObject.getJSONArray("rp_names");
                            for (int b = 0; b < texturejsonArray.length(); b++) {
                                // Each texture needs both a name and a color; a missing key throws
                                // and ends the loop.
                                mTextures.add(new Textures(texturejsonArray.getJSONObject(b).getString("name"),
                                        texturejsonArray.getJSONObject(b).getString("color")));
                            }
                            // Records each distinct type string once. This check is
                            // case-sensitive, while the filter above is not.
                            if (!MapListTypes.contains(jsonObject.getString("type")))
                                MapListTypes.add(jsonObject.getString("type"));

                            AddonObject mAddonObject = new AddonObject(
                                    jsonObject.getInt("id"),
                                    jsonObject.getString("name"),
                                    jsonObject.getString("type"),
                                    getResources().getIdentifier(jsonObject.getString("thumb"),
                                            "drawable", mContext.getPackageName()),
                                    jsonObject.getString("url_bp"),
                                    bp,
                                    jsonObject.getString("short_desc"), mTextures,
                                    jsonObject.getString("extra_guide"));

                            // "0" means no extra icon; any other value is a drawable name resolved
                            // the same way as the thumb.
                            if (jsonObject.getString("icon_other").equalsIgnoreCase("0"))
                                mAddonObject.setAddonExtraIcon(0);
                            else
                                mAddonObject.setAddonExtraIcon(getResources().getIdentifier(jsonObject.getString("icon_other"),
                                        "drawable", mContext.getPackageName()));

                            mMapsList.add(mAddonObject);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is null, and onPostExecute reads mMapsList instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Log.d("ANDRO_ASYNC", values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs even when parsing stopped on an error, so the list shows whatever rows were
            // added, possibly none.
            initRVMapList();
        }
    }
}
