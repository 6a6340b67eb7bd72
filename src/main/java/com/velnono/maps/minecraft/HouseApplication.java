/*
 * Sets up the app process: installs multidex, keeps itself as a static singleton, creates the two
 * ad managers at startup and lazily owns one Volley request queue. In onCreate the analytics
 * instance is fetched before the first AdsManager is built, so the manager receives it.
 */
package com.velnono.maps.minecraft;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnono.maps.minecraft.utils.adutils.AdsManager;
import com.velnono.maps.minecraft.utils.adutils.AdsManagerOther;

public class HouseApplication extends MultiDexApplication {

    public boolean shouldshowAd = true;
    public int cpAdEnabled = 0;

    public static String MOD_FILE_URL_1 = "";

    public enum CurrentTag{
        AddonTag,
        MapTag,
        ModTag,
        DefaultTag
    }

    public static CurrentTag sCurrentTag = CurrentTag.DefaultTag;


    public static final String MY_APPS_URL = "https://storage.example/Ads/NativeCrossContent/AdApps.json";
    public static final String APPS_CONFIGS = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    public static final String TAG = "HouseApplication";
    public static AdsManager manager;
    public static AdsManagerOther managerOther;
    public static int currentAdNo;
    public static int value;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Implement this to initialize your application context.
     * <p>
     * Note: This method is called before any other components are created.
     * Derived classes that override this method must call this method first
     * thing.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must follow the analytics lookup; called earlier, it would build the shared manager with
        // a null analytics object.
        getAdManager();
        managerOther = new AdsManagerOther(this);

    }

    private static HouseApplication instance;

    public AdsManager getAdManager() {
        // Locking on the class lets only one caller create the shared manager; every later call
        // returns that same instance.
        synchronized (AdsManager.class) {
            if (manager == null) {
                manager = new AdsManager(this, mFirebaseAnalytics);
            }
        }
        return manager;
    }

    public static HouseApplication getInstance() {
        return instance;
    }

    private RequestQueue mVolleyRQ;

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests along with the ones from the one-argument overload.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // No queue exists until the first request is added, so there is nothing to cancel yet.
        if (mVolleyRQ != null) {
            mVolleyRQ.cancelAll(tag);
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (mVolleyRQ == null) {
            // Built from the application context, so the queue is not tied to any single screen.
            mVolleyRQ = Volley.newRequestQueue(getApplicationContext());
        }
        return mVolleyRQ;
    }
}
