/*
 * Loads addon entries from a bundled JSON asset on an AsyncTask and shows them in a single-column
 * list, optionally with a promo AdObject placed among them. In onCreate, a Gson parse of a detail
 * list is posted to a main-thread Handler. Tapping an addon records its position and then does one
 * of three things: it shows a rating dialog, it shows an interstitial through
 * HouseApplication.manager, or it opens HouseDetailsActivity with the addon and its matching
 * detail. After an interstitial, navigation resumes through onAdFinished or an EventBus
 * AddonEvent, and both reuse the last clicked position. Whether rating is still allowed is kept as
 * the "rating" boolean in default SharedPreferences.
 */
package com.velnono.maps.minecraft.housefragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnono.maps.minecraft.HouseApplication;
import com.velnono.maps.minecraft.HouseDetailsActivity;
import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housecommons.AddonEvent;
import com.velnono.maps.minecraft.housecommons.AddonObject;
import com.velnono.maps.minecraft.housecommons.CustomRecyclerView;
import com.velnono.maps.minecraft.housecommons.DescriptionObject;
import com.velnono.maps.minecraft.housecommons.RecyclerViewClickTool;
import com.velnono.maps.minecraft.housecommons.Textures;
import com.velnono.maps.minecraft.housefragments.adapters.HouseAddonListAdapter;
import com.velnono.maps.minecraft.utils.JsonUtils;
import com.velnono.maps.minecraft.utils.adutils.AdsManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HouseAddonListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HouseAddonListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Stays -1 until the first row click; every navigation path indexes mAddonsList with it, so it
     * must be set by a click first.
     */
    private int mCurrentItemPosition = -1;

    /**
     * Scroll state captured in onSaveInstanceState and handed back in onViewStateRestored; it
     * lives only in this instance's memory, not in the Bundle.
     */
    Parcelable mListState;

    /**
     * Holds AddonObject rows plus at most one AdObject; the runtime type of an entry decides how a
     * click on it is handled. generateAddonList replaces it on each view creation.
     */
    private ArrayList<Object> mAddonsList;
    /**
     * Indexed by addon id in moveToNextActivity; it is an empty list until the posted Gson parse
     * replaces it.
     */
    private ArrayList<DescriptionObject> mDetailsList;
    /**
     * Distinct type strings of the parsed addon entries; contains is case-sensitive, so spellings
     * that differ only in case are each added.
     */
    private ArrayList<String> AddonListTypes = new ArrayList<>();

    private SharedPreferences mAddonSharedPreferences;

    private Context mContext;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    private StaggeredGridLayoutManager rvLayoutmanager;

    /**
     * The list of this instance's view; onCreateView reassigns it.
     */
    CustomRecyclerView myAddonListRV;

    private ProgressDialog mMainProgressDialog;
    public HouseAddonListFragment() {
        // Required empty public constructor
    }


    private ProgressBar mSimpleProgress;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HouseAddonListFragment.
     */
    public static HouseAddonListFragment newInstance(String param1, String param2) {
        HouseAddonListFragment fragment = new HouseAddonListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Timer started by waitforAdtoLoad; kept in a field so onFinish can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Read in onCreate under "AddonAdData"; it stays null unless the caller supplies it.
     */
    private AdObject adObject = null;

    /**
     * Created in onCreate, so it posts to the main looper; the runnable is kept so onDestroy can
     * remove it if it has not run yet.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            adObject = getArguments().getParcelable("AddonAdData");
        }

        // Backing store for canRate and saveValues, under the key "rating".
        mAddonSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mContext = getContext();
        mHandler = new Handler();

        mDetailsList = new ArrayList<>();

        // Posting defers the JSON parse to a later main-loop pass, so mDetailsList stays empty for
        // a short while after onCreate.
        getDetailsList();
    }

    /**
     * Each call starts from a new list and a new background load; the list is shown when the
     * task's onPostExecute calls initRVAddonList.
     */
    public void generateAddonList(){
        mAddonsList = new ArrayList<Object>();

        new LoadAddonListJsonfromAssets().execute("jsonfiles/houseMapsList.json");



    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the RecyclerView state is kept, in a field; outState is left unwritten.
        mListState = myAddonListRV.onSaveInstanceState();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        myAddonListRV.onRestoreInstanceState(mListState);
    }

    /**
     * Two-button rating dialog: Rate leads to the store when online and to a Wi-Fi alert when
     * offline; Cancel only stops this instance from showing the dialog again.
     */
    public void dialogRateApp(Context context, final String title,String description) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.rating_d);

        TextView tv_title = dialog.findViewById(R.id.title);
        TextView tv_desc = dialog.findViewById(R.id.desc);
        Button btn_rate = dialog.findViewById(R.id.btn_d_rate_us_mm);
        Button btn_cancel = dialog.findViewById(R.id.btn_d_cancel_mm);

        btn_cancel.setText(getString(R.string.rd_cancel));

        tv_title.setText(title);
        tv_desc.setText(description);

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRatings repeats this connectivity check before it opens the store.
                if (isNetAvailable()){
                    dialog.dismiss();

                    getRatings();

                }else{
                    dialog.dismiss();
                    addonAlertDialog("Turn WiFi ON and Retry", "OK");
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Stops the dialog for this list's later clicks; the stored preference stays.
                mCanShowRatdialog = false;

            }
        });

        dialog.show();
    }

    /**
     * Runs on the main thread from onPostExecute, after the background parse has filled
     * mAddonsList.
     */
    public void initRVAddonList(){

        // The promo ad, when enabled, goes in as the third list entry
        if (HouseApplication.getInstance().cpAdEnabled == 1) {
            // The ad is inserted only when cpAdEnabled is 1, the ad exists and its category equals
            // "1" ignoring case.
            if (adObject != null && adObject.getAdCategory().equalsIgnoreCase("1")) {

                // With fewer than two addons loaded, it goes in last.
                mAddonsList.add(Math.min(2, mAddonsList.size()),adObject);
            }
        }
        // Swaps the loading spinner for the list now that the data is ready.
        mSimpleProgress.setVisibility(View.GONE);
        myAddonListRV.setVisibility(View.VISIBLE);

        // single-column vertical layout manager (span count, orientation)
        rvLayoutmanager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        //to attach it with RecyclerView
        myAddonListRV.setLayoutManager(rvLayoutmanager);

        //attach below adapter and listener with RecyclerView
        adapter = new HouseAddonListAdapter(getContext(), mAddonsList, new HouseAddonListAdapter.OnAdClickListener() {
            @Override
            public void onAdClicked(View view, int position) {
                // The adapter reports ad-row clicks here; the AdObject's id is used as the package
                // id for the store page.
                gotoApp(((AdObject)mAddonsList.get(position)).getmAdId());
            }
        });
        myAddonListRV.setAdapter(adapter);

        RecyclerViewClickTool.addTo(myAddonListRV).setOnItemClickListener(new RecyclerViewClickTool.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view) {
                // Recorded before any branching, because the immediate navigation and the delayed
                // paths (onAdFinished, AddonEvent) both read it.
                mCurrentItemPosition = position;

                // Clicks on the ad row are ignored here; the adapter's OnAdClickListener handles
                // them.
                if (mAddonsList.get(position) instanceof AddonObject) {

                    // App-wide counter of addon clicks, shared across screens; its parity decides
                    // when an ad is tried.
                    HouseApplication.currentAdNo++;

                    // While rating is still allowed, value is 1 and the dialog was not cancelled,
                    // the rating dialog replaces navigation.
                    if (HouseApplication.value == 1 && canRate() && mCanShowRatdialog) {
                        dialogRateApp(getContext(), "Install Addon?", "Please Rate Us and give us feedback.");
                    }else{
                        // Ads are tried on every second click (counter 2, 4, ...), and only while
                        // shouldshowAd is set and rating is still allowed; odd counts navigate
                        // straight away.
                        if ( HouseApplication.currentAdNo % 2 == 0 && HouseApplication.getInstance().shouldshowAd && canRate()) {
                            if (HouseApplication.manager.isAdLoaded()) {
                                // No navigation happens here; moving on is left to onAdFinished or
                                // an AddonEvent.
                                HouseApplication.sCurrentTag = HouseApplication.CurrentTag.AddonTag;
                                HouseApplication.manager.showInterstitial();
                            } else {
                                // Starts an ad load for a later click only when the manager is
                                // idle and not already loading, then navigates without waiting for
                                // it.
                                if (AdsManager.myAdStatus == AdsManager.AdsState.STATE_IDL && !HouseApplication.manager.isAdLoading()) {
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

    /**
     * Per instance, so it is true again whenever the fragment is recreated.
     */
    private boolean mCanShowRatdialog = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflaterView = inflater.inflate(R.layout.fragment_house_addon_list_mm, container, false);
        myAddonListRV = inflaterView.findViewById(R.id.rv_addon_list_mm);
        // Uses mContext from onCreate; only waitforAdtoLoad shows this dialog.
        mMainProgressDialog = new ProgressDialog(mContext);
        mMainProgressDialog.setIndeterminate(false);
        mMainProgressDialog.setCancelable(false);
        mMainProgressDialog.setMessage(getString(R.string.addon_loading));

        mSimpleProgress = inflaterView.findViewById(R.id.progress_bar_addon);
        mSimpleProgress.setVisibility(View.VISIBLE);
        // Starts the list load on every view creation, replacing mAddonsList.
        generateAddonList();


        return inflaterView;
    }

    /**
     * Inner class, so it shares the fragment's fields: doInBackground appends to mAddonsList off
     * the main thread, and onPostExecute then reads it on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAddonListJsonfromAssets extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A JSONException, such as a missing key or a wrong value type, ends the loop;
                // entries already appended stay in the list, and onPostExecute still shows them.
                JSONArray mapData = new JSONArray(JsonUtils.getJsonObjectList(params[0], mContext));

                // An empty array yields no addons. initRVAddonList still runs with the empty list.
                if (mapData.length() > 0) {

                    for (int i = 0; i < mapData.length(); i++) {
                        JSONObject MapsObject = mapData.getJSONObject(i);
                        // Entries of any other type are skipped.
                        if (MapsObject.getString("type").equalsIgnoreCase("addon")){
                            ArrayList<String> urlTempList = new ArrayList<>();
                            JSONArray tempArray = MapsObject.getJSONArray("url_rp");
                            for (int q = 0 ; q < tempArray.length(); q++){
                                urlTempList.add(tempArray.getString(q));
                            }
                            ArrayList<Textures> texTemp = new ArrayList<>();

                            JSONArray texturejsonArray = MapsObject.getJSONArray("rp_names");
                            for (int z = 0; z < texturejsonArray.length(); z++){
                                // Every texture object must have both "name" and "color", or the
                                // exception ends the parse.
                                texTemp.add(new Textures(texturejsonArray.getJSONObject(z).getString("name")
                                        ,texturejsonArray.getJSONObject(z).getString("color")));
                            }


                            if (!AddonListTypes.contains(MapsObject.getString("type")))
                                AddonListTypes.add(MapsObject.getString("type"));
                            // getIdentifier returns 0 when no drawable has that name, so a bad
                            // "thumb" value gives resource id 0.
                            AddonObject addonObject = new AddonObject(MapsObject.getInt("id"),
                                    MapsObject.getString("name")
                                    ,MapsObject.getString("type"),
                                    getResources().getIdentifier(MapsObject.getString("thumb"), "drawable",mContext.getPackageName()),
                                    MapsObject.getString("url_bp"), urlTempList,MapsObject.getString("short_desc")
                                    ,texTemp,MapsObject.getString("extra_guide"));

                            // The string "0" means no extra icon; any other value is looked up as
                            // a drawable name.
                            if (MapsObject.getString("icon_other").equalsIgnoreCase("0")){
                                addonObject.setAddonExtraIcon(0);
                            }else{
                                addonObject.setAddonExtraIcon(getResources().getIdentifier(MapsObject.getString("icon_other"), "drawable", mContext.getPackageName()));
                            }
                            mAddonsList.add(addonObject);
                        }
                    }



                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The result is not used; onPostExecute reads mAddonsList instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            Log.d("ANDRO_ASYNC", values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            initRVAddonList();
        }
    }

    /**
     * Writes rating=false before opening the store, so canRate becomes false from then on; that
     * ends both the rating dialog and the interstitial gate in the click handler.
     */
    public void getRatings() {

        if (isNetAvailable()) {
            saveValues(false);
            final Uri marketUri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } else {
            addonAlertDialog("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * Shows the blocking progress dialog; about 2.01 s later (2010 ms total, 2000 ms interval)
     * onFinish shows the interstitial if one has loaded, otherwise it navigates.
     */
    public void waitforAdtoLoad(){

        if (mMainProgressDialog != null && !mMainProgressDialog.isShowing()){
            mMainProgressDialog.show();
        }


        mCountDownTimer = new CountDownTimer(2010, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onFinish() {

                if(mMainProgressDialog != null && mMainProgressDialog.isShowing()){
                    mMainProgressDialog.dismiss();
                }

                if (HouseApplication.manager.isAdLoaded()){
                    mCountDownTimer.cancel();
                    HouseApplication.sCurrentTag = HouseApplication.CurrentTag.AddonTag;
                    HouseApplication.manager.showInterstitial();
                }else{
                    moveToNextActivity();
                }
            }
        }.start();
    }


    /**
     * Opens the market page for the given package id, or shows the Wi-Fi alert when offline.
     */
    public void gotoApp(String appId) {
        if (isNetAvailable()) {
            final Uri marketUri = Uri.parse("market://details?id=" + appId);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } else {
            addonAlertDialog("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * The title depends on whether the button text matches the install string; an "OK" button
     * opens Wi-Fi settings before the dialog is dismissed.
     */
    public void addonAlertDialog(String message, final String buttonTitle) {
        AlertDialog installDialog = new AlertDialog.Builder(getContext()).create();
        installDialog.setMessage(message);

        if (buttonTitle.equalsIgnoreCase(getString(R.string.install))) {
            installDialog.setTitle(getString(R.string.app_mcpe_error_title));
        } else {
            installDialog.setTitle(getString(R.string.app_error));
        }
        installDialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (buttonTitle.equalsIgnoreCase("OK")) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                dialog.dismiss();
            }
        });
        installDialog.show();
    }

    /**
     * True only when there is an active network and it is both connected and available.
     */
    public boolean isNetAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connectivity != null) {
            info = connectivity.getActiveNetworkInfo();
        }

        if (info != null) {
            if (info.isConnected() && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public void onButtonPressed(Uri uri) {

    }

    /**
     * Always sends the clicked addon; the detail entry is added only when the detail list is not
     * null and the addon id is below its size.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void moveToNextActivity() {
        Intent intent = new Intent(getActivity(), HouseDetailsActivity.class);
        intent.putExtra(getString(R.string.addon_key), (AddonObject) mAddonsList.get(mCurrentItemPosition));

        if (mDetailsList == null){

        }else if (mDetailsList.size() <= ((AddonObject) mAddonsList.get(mCurrentItemPosition)).getAddonId()){

        }else {

            intent.putExtra(getString(R.string.addon_details_key), mDetailsList.get(((AddonObject) mAddonsList
                    .get(mCurrentItemPosition)).getAddonId()));
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Defaults to true, so rating stays allowed until saveValues(false) runs.
     */
    public boolean canRate() {
        return mAddonSharedPreferences.getBoolean("rating", true);
    }

    public void saveValues(boolean state) {
        SharedPreferences.Editor editor = mAddonSharedPreferences.edit();
        editor.putBoolean("rating", state);
        editor.apply();
    }

    /**
     * Resumes navigation after an ad, using the stored mCurrentItemPosition.
     */
    public void onAdFinished(){
        moveToNextActivity();
    }

    public void getDetailsList() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Replaces the empty list from onCreate; this runs on the main thread because the
                // runnable is posted to mHandler.
                mDetailsList = gson.fromJson(JsonUtils.getJsonObjectList("jsonfiles/houseMapsDetailList.json", mContext),
                        new TypeToken<ArrayList<DescriptionObject>>() {
                        }.getType());
            }
        };
        mHandler.post(mRunnable);
    }

    @Override
    public void onDestroy() {
        // Drops the detail parse if it is still queued when the fragment is destroyed.
        mHandler.removeCallbacks(mRunnable);

        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registration is tied to attach and detach, so AddonEvents reach this instance only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddonEvent(AddonEvent event){
        // Navigates using the last clicked position.
        moveToNextActivity();
    }

}
