/*
 * Keeps one AdMob interstitial that all instances share, because the ad, its AdsListener and
 * myAdStatus are static. Each constructor posts initInterstitialAd to run 1500 ms later, and that
 * call creates the ad and attaches its callbacks. loadInterStitial then requests an ad, and
 * showInterstitial shows it once it is loaded. The callbacks update myAdStatus, notify the
 * registered listener, log Firebase Analytics events when an instance was given an analytics
 * object, and request a fresh ad after each close.
 */
package com.velnono.maps.minecraft.utils.adutils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnono.maps.minecraft.R;

public class AdsManager {
    public enum AdsState {
        STATE_LOADING,
        STATE_LOADED,
        STATE_IDL,
    };

    /**
     * loadInterStitial sets this to STATE_LOADING, the load callback sets STATE_LOADED, and a
     * close or a failure sets STATE_IDL again; no method in this class reads it.
     */
    public static AdsState myAdStatus = AdsState.STATE_IDL;

    public boolean isAdLoading(){
        return (mAdmobInterAd!=null)? mAdmobInterAd.isLoading():false;
    }

    public boolean isAdLoaded(){
        return (mAdmobInterAd!=null)? mAdmobInterAd.isLoaded():false;
    }

    public void showInterstitial(){
        if (mAdmobInterAd!=null) {
            if (mAdmobInterAd.isLoaded()) {
                mAdmobInterAd.show();
            }
        }
    }
    Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    private static AdsListener mAdsListener;
    public void setAdlistener(AdsListener listener) {
        // This writes the static field, so the listener set last through any instance receives the
        // callbacks for the shared ad.
        this.mAdsListener = listener;
    }
    private static InterstitialAd mAdmobInterAd;
    /**
     * This replaces the shared ad without requesting one, so loadInterStitial must be called
     * before showInterstitial has anything to show.
     */
    public void initInterstitialAd(Context mContext) {

        mAdmobInterAd = new InterstitialAd(mContext);
        mAdmobInterAd.setAdUnitId(mContext.getString(R.string.ads_id_inter_1));
        mAdmobInterAd.setAdListener(new AdListener() {

            public void onAdClicked() {
                super.onAdClicked();
                logFbEvent("OnAdClicked","Ad Clicked");
            }

            @Override
            public void onAdImpression() {
                logFbEvent("OnAdImpression","Ad Shown Counted");
                super.onAdImpression();
            }

            public void onAdClosed() {
                myAdStatus = AdsState.STATE_IDL;
                logFbEvent("OnAdClosed","Ad Closed");
                // The next ad is requested before the listener runs, so a new ad is already
                // loading when the caller resumes.
                loadInterStitial();
                if (mAdsListener!=null)
                    mAdsListener.onAdClosed();
                super.onAdClosed();
            }

            public void onAdLoaded() {
                myAdStatus = AdsState.STATE_LOADED;
                super.onAdLoaded();
                if (mAdsListener!=null) {
                    mAdsListener.onAdLoaded();
                }
                logFbEvent("OnAdMatched","Ad Loaded");
            }

            public void onAdFailedToLoad(int errorCode) {
                myAdStatus = AdsState.STATE_IDL;
                logFbEvent("OnAdFailed","Ad failed to load.");

                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    public AdsManager(Context mContext){
        this.mContext = mContext;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one. Until the delayed init runs, a first instance finds no ad, and
        // loadInterStitial does nothing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initInterstitialAd(mContext);
            }
        }, 1500);
    }


    public AdsManager(Context mContext,FirebaseAnalytics firebaseAnalytics){
        this.mContext = mContext;
        mFirebaseAnalytics = firebaseAnalytics;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initInterstitialAd(mContext);
            }
        }, 1500);
    }


    public void loadInterStitial(){
        // The request is skipped while one is in flight or while a loaded ad is still unshown, so
        // repeated calls send at most one request at a time.
        if (mAdmobInterAd!=null && !mAdmobInterAd.isLoading() && !mAdmobInterAd.isLoaded()){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdmobInterAd.loadAd(adRequest);
            logFbEvent("OnAdRequested","Ad Request Sent.");
            myAdStatus = AdsState.STATE_LOADING;
        }
    }

    public void  logFbEvent(String eventName,String logValue){
        Bundle params = new Bundle();
        params.putString("value", logValue);
        // Instances built without a FirebaseAnalytics object drop every event silently.
        if (mFirebaseAnalytics!=null){
            mFirebaseAnalytics.logEvent(eventName, params);
        }
    }

}
