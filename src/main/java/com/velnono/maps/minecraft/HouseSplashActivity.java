/*
 * Runs a splash screen that downloads a JSON list of cross-promoted apps while a progress bar
 * shows, when a network connection exists. From that list it reads this app's enabled flag and
 * picks at most one app to promote. The pick walks forward from an index saved in the default
 * SharedPreferences and wraps to the start once. After success, a network error or bad JSON it
 * opens HouseMainActivity and passes the picked app in a parcelable list. It saves the next index
 * so that later launches rotate through the list. Without a network only an error dialog is shown.
 */
package com.velnono.maps.minecraft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.utils.DialogUtils;
import com.velnono.maps.minecraft.utils.NetUtils;
import com.velnono.maps.minecraft.utils.adutils.AdsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseSplashActivity extends AppCompatActivity {
    private String jsonResponse;
    private ArrayList<AdObject> mdata;
    private ProgressBar mProgressBar;
    /**
     * An index into the downloaded app list. It is restored from preferences under the same string
     * resource that names the intent extra, and defaults to 0 on first launch.
     */
    private int currentAd;
    private SharedPreferences mSharedPreferences;
    /**
     * Set to 1 on the first wraparound and never reset. A later fetch by the same instance, after
     * onRestart, therefore cannot wrap again.
     */
    int wrapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_house_splash);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        currentAd = mSharedPreferences.getInt(getString(R.string.current_ad), 0);
        mProgressBar = findViewById(R.id.pgbr);
        mProgressBar.setIndeterminate(false);
        // Navigation happens only from the request callbacks started here.
        initAdsData();
    }

    // Shows Progressbar
    public void showprogressdialog() {
        // If the bar is already visible nothing happens. Otherwise it is made visible, raised
        // above its siblings and enabled.
        if (mProgressBar.isShown()) ;
        else {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();
            mProgressBar.setEnabled(true);
        }
    }

    // Hides Progressbar
    public void hideProgressdialog() {
        // Mirrors showprogressdialog: it only disables and hides a bar that is currently shown.
        if (mProgressBar.isShown()) {
            mProgressBar.setEnabled(false);
            mProgressBar.setVisibility(View.GONE);
        } else ;
    }

    // Fetches the ad value for this app from the server
    private void makeAdRequest() {
        String url = "";
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            jsonResponse = "";
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject mainobj = (JSONObject) response.get(i);
                                // When several entries match this package, the last one's value
                                // stays in HouseApplication.value. A JSONException stops the scan
                                // and leaves whatever was set before it.
                                if (mainobj.getString("id").equalsIgnoreCase(getPackageName())) {
                                    HouseApplication.value = mainobj.getInt("value");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
            }
        });

        // A 20 second timeout with zero retries, so each request is tried exactly once.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        HouseApplication.getInstance().addToRequestQueue(req);
    }

    // Fetches the cross-promotion app list and picks the next ad to show
    private void getMyAppsData() {
        // A fresh list on every fetch. Once this has run, moveToMainActivity gets a non-null list,
        // empty if nothing was picked.
        mdata = new ArrayList<>();
        String url = "https://cdn.example/Ads/NativeCrossContent/AdApps.json";
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // The saved index equals the length when the previous launch promoted
                            // the last entry, so it restarts at 0.
                            if (currentAd == response.length()) {
                                currentAd = 0;
                            }
                            jsonResponse = "";
                            for (int i = 0; i < response.length(); i++) {
                                    JSONObject mainobj = (JSONObject) response.get(i);
                                    if (mainobj.getString("id").equalsIgnoreCase(getPackageName())) {
                                        // Copies this app's own "enabled" flag. If several entries
                                        // match, the last one wins.
                                        HouseApplication.getInstance().cpAdEnabled = mainobj.getInt("enabled");
                                    }
                            }
                            // Runs once. The actual selection is the k scan.
                            for (int j = 0; j < 1; j++) {
                                for (int k = 0; k < response.length(); k++) {
                                    JSONObject mainobj = (JSONObject) response.get(k);
                                    // Each pass looks only at the entry at currentAd. A rejected
                                    // entry bumps currentAd by one, so the scan walks forward from
                                    // the saved index with k.
                                    if (k == currentAd) {
                                        // An entry qualifies only if it is not this app,
                                        // isAppInstalled reports false for it and its value is 1.
                                        if (!mainobj.getString("id").equalsIgnoreCase(getPackageName()) && !isAppInstalled(mainobj.getString("id")) && mainobj.getInt("value") == 1) {
                                            // The break after this stops the scan, so mdata never
                                            // holds more than one AdObject. The value is stored as
                                            // a string.
                                            mdata.add(new AdObject(mainobj.getString("id"), mainobj.getString("name"),
                                                    mainobj.getString("image_url"), String.valueOf(mainobj.getInt("value")),
                                                    mainobj.getString("desc")));
                                            // Saves the next index so the next launch starts after
                                            // the app just promoted. It may equal the length,
                                            // which the next launch resets to 0.
                                            mSharedPreferences.edit().putInt(getString(R.string.current_ad), currentAd + 1).apply();
                                            currentAd++;
                                            break;
                                        } else {
                                            currentAd++;
                                        }
                                    }
                                    // Wrap around once and restart the scan from the first entry
                                    if (currentAd >= response.length() && wrapCount == 0) {
                                        wrapCount = 1;
                                        currentAd = 0;
                                        // Setting k to -1 makes k++ resume at entry 0. For
                                        // example, with 4 entries and a saved index of 2: entry 2
                                        // is installed (currentAd 3), entry 3 is this app
                                        // (currentAd 4), so it wraps. Entry 0 then qualifies, is
                                        // added, and index 1 is saved.
                                        k = -1;
                                    }
                                }
                                // If nothing qualified, the index is left at the end, so it
                                // restarts at 0, and the saved index is reset below.
                                if (currentAd >= response.length()) {
                                    currentAd = 0;
                                }
                            }
                            if (mdata.isEmpty()) {
                                // Nothing qualified, so the saved index goes back to 0 and the
                                // next launch scans from the start.
                                mSharedPreferences.edit().putInt(getString(R.string.current_ad), 0).apply();
                            }
                            hideProgressdialog();
                            moveToMainActivity();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On bad JSON a toast shows the message and the app still moves on
                            // with whatever mdata holds at that point.
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            hideProgressdialog();
                            moveToMainActivity();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the saved index is left unchanged and navigation proceeds
                // with the list still empty.
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                hideProgressdialog();
                moveToMainActivity();
            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        HouseApplication.getInstance().addToRequestQueue(req);
    }

    public void moveToMainActivity() {
        Intent mainActivity = new Intent(HouseSplashActivity.this, HouseMainActivity.class);
        // mdata is null only if getMyAppsData has never run on this instance. The extra is then
        // left out.
        if (mdata != null) {
            mainActivity.putParcelableArrayListExtra(getString(R.string.current_ad), mdata);
        }
         startActivity(mainActivity);
         // Finishing takes the splash screen off the back stack, so Back from the main screen does
         // not return here.
         finish();
    }

    public boolean isAppInstalled(String packageName) {
        boolean appInstalled = false;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
            // Returns true only when the package is found and its sourceDir equals
            // publicSourceDir, ignoring case. NameNotFoundException leaves the result false.
            appInstalled = info.sourceDir.equalsIgnoreCase(info.publicSourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInstalled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart fetches the list again. The shared AdsManager is replaced only when it has
        // no ad loaded and none loading.
        initAdsData();
        if (!HouseApplication.manager.isAdLoaded() && !HouseApplication.manager.isAdLoading())
            HouseApplication.manager = new AdsManager(getApplicationContext());
    }

    // Fetches the ad data if a network connection exists, otherwise shows an error dialog
    private void initAdsData() {
        // With no network only the dialog appears, and nothing here moves on to the main activity.
        if (NetUtils.isNetExists(this)) {
            showprogressdialog();
            getMyAppsData();
        } else {
            DialogUtils.dialogError(this, getString(R.string.net_error_msg),
                    getString(R.string.app_network_error_msg), "OK");
        }
    }
}
