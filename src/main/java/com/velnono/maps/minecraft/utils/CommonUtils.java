/*
 * Small helpers for the store rating flow, icon URLs and installed-app checks. rateUs clears the
 * "rating" preference before opening the store page, so isRatingEnabled, which defaults to true,
 * reports false afterwards.
 */
package com.velnono.maps.minecraft.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velnono.maps.minecraft.R;

import java.util.List;

public class CommonUtils {

    public final static String SOUNDS_URL  = "";
    public final static String SCRIPT_TEXTURE  = "";


    //RateUs
    public static void rateUs(Context context, SharedPreferences sharedPreferences) {

        // Without a network, the store is not opened and the flag stays unchanged; an error dialog
        // is shown instead.
        if (NetUtils.isNetExists(context)) {
            setRatingValue(false, sharedPreferences);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } else {
            DialogUtils.dialogError(context, context.getString(R.string.net_error_msg), context.getString(R.string.app_network_error_msg), "OK");
        }
    }

    //Change Thumbnail URL
    public static String getSmallIconUrl(String largeIconUrl) {
        // Drops the last four characters, such as ".png", and appends "_s.png", so "icon.png"
        // becomes "icon_s.png". A string shorter than four characters throws.
        String smallUrl = largeIconUrl.substring(0, largeIconUrl.length() - 4);
        smallUrl += "_s.png";
        return smallUrl;
    }

    //change rating true or false
    public static void setRatingValue(boolean rating, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("rating", rating);
        editor.apply();
    }

    //Return rating value
    public static boolean isRatingEnabled(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("rating", true);
    }

    //Check is app installed
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        // A launch intent alone is not taken as proof: the package counts as installed only when
        // that intent also resolves to at least one default activity.
        Intent mIntent = pm.getLaunchIntentForPackage(
                packagename);
        if (mIntent != null) {
            List<ResolveInfo> list = pm.queryIntentActivities(mIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                return true;
            }

        } else {
            return false;
        }
        return false;
    }


}
