/*
 * Keeps a second AdMob interstitial, using the second unit id, that all instances share through
 * static fields. The constructor creates the ad at once and requests it immediately. The callbacks
 * track myAdStatus, notify the registered AdsListenerOther and request a new ad after each close,
 * and load failures go to the Android log rather than to analytics.
 */
package com.velnono.maps.minecraft.utils.adutils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velnono.maps.minecraft.R;

public class AdsManagerOther {
    public enum AdsState {
        STATE_LOADING,
        STATE_LOADED,
        STATE_IDL,
    };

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

    private static AdsListenerOther mAdsListener;
    public void setAdlistener(AdsListenerOther listener) {
        // This sets the static listener, so the one set last through any instance hears every
        // callback.
        this.mAdsListener = listener;
    }
    private static InterstitialAd mAdmobInterAd;
    public void initInterstitialAd(Context mContext) {

        mAdmobInterAd = new InterstitialAd(mContext);
        mAdmobInterAd.setAdUnitId(mContext.getString(R.string.ads_id_inter_2));
        // The first request is sent here, unlike AdsManager, whose init leaves the first request
        // to the caller.
        loadInterStitial();
        mAdmobInterAd.setAdListener(new AdListener() {



            public void onAdClosed() {
                myAdStatus = AdsState.STATE_IDL;
                // The replacement ad is requested before the listener is notified, so an ad is
                // loading for the next show.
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
            }

            public void onAdFailedToLoad(int errorCode) {
                myAdStatus = AdsState.STATE_IDL;
                // Only the numeric error code is recorded; a later loadInterStitial call is needed
                // to try again.
                Log.d("Admob","Load to failed"+errorCode);
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    public AdsManagerOther(Context mContext){
        this.mContext = mContext;
        initInterstitialAd(mContext);
    }


    public void loadInterStitial(){
        if (mAdmobInterAd!=null && !mAdmobInterAd.isLoading() && !mAdmobInterAd.isLoaded()){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdmobInterAd.loadAd(adRequest);
            myAdStatus = AdsState.STATE_LOADING;
        }
    }

}
