/*
 * Builds the app's alert and rating dialogs and routes their buttons to the store or to system
 * settings. Each dialog is shown at once and closed by its own button. The store-opening paths go
 * through installApp or CommonUtils.rateUs, which both check NetUtils.isNetExists and fall back to
 * dialogError when offline. Every method needs a context that can show dialogs and start
 * activities.
 */
package com.velnono.maps.minecraft.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnono.maps.minecraft.R;

public class DialogUtils {

    // This dialog called if net off or some another error acquired
    public static void dialogError(final Context mContext, String title, String msg, final String button_title) {

        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle).create();
        alertDialog.setMessage(msg);
        alertDialog.setTitle(title);

        // A single neutral button carries both the action and the dismissal.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only a button titled "OK" in any letter case opens Wi-Fi settings, and then
                // mContext must be an Activity or the cast throws; other titles just close the
                // dialog.
                if (button_title.equalsIgnoreCase("OK")) {
                    ((Activity) mContext).startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    // This dialog prompts to download mcpe in google play
    public static void dialogInstallMCPE(final Context mContext, String title, String msg, final String button_title) {

        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle).create();
        alertDialog.setMessage(msg);
        alertDialog.setTitle(title);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The id string carries "&hl=en", which lands in the store URI as an extra query
                // parameter after the package id.
                installApp(mContext, "com.mojang.minecraftpe&hl=en");
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    // This dialog prompts to download mcpe launcher in google play
    public static void dialogInstallBl(final Context mContext, String title, String msg, final String button_title) {
        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle).create();
        alertDialog.setMessage(msg);
        alertDialog.setTitle(title);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Same flow as the install dialog above, pointed at a different package id.
                installApp(mContext, "net.zhuoweizhang.mcpelauncher&hl=en");
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    // This method prompt google play or showed error message
    public static void installApp(Context mContext, String appname) {
        // The store is reached through a market: URI. With no network, the error dialog appears
        // instead, and its OK button offers Wi-Fi settings.
        if (NetUtils.isNetExists(mContext)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appname));
            mContext.startActivity(intent);
        } else {
            dialogError(mContext, mContext.getString(R.string.net_error_msg), mContext.getString(R.string.app_network_error_msg), "OK");
        }
    }

    // This dialog requests users to rate our app
    public static void dialogAppRating(final Context context, String title, String subTitle, final SharedPreferences sharedPreferences) {

        // Uses a plain Dialog with a custom layout, so the title, text and both buttons are looked
        // up from rating_d and must exist there.
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.rating_d);

        TextView mTitleText = dialog.findViewById(R.id.title);
        TextView mDescriptionText = dialog.findViewById(R.id.desc);
        Button btn_local_rate_us = dialog.findViewById(R.id.btn_d_rate_us_mm);
        Button btn_local_cancel = dialog.findViewById(R.id.btn_d_cancel_mm);
        btn_local_cancel.setText(context.getString(R.string.cancel));
        mTitleText.setText(title);
        mDescriptionText.setText(subTitle);

        btn_local_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed on both branches before anything else opens. rateUs
                // repeats the network check and clears the rating flag only when it succeeds.
                if (NetUtils.isNetExists(context)) {
                    dialog.dismiss();
                    CommonUtils.rateUs(context,sharedPreferences);
                } else {
                    dialog.dismiss();
                    dialogError(context, context.getString(R.string.net_error_msg), context.getString(R.string.app_network_error_msg), "OK");
                }
            }
        });

        btn_local_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
