/*
 * Robolectric tests of the app's start: the splash reads a served promotion list, promotes at most
 * one other uninstalled app with value 1, saves where its rotation stopped, and passes the pick to
 * HouseMainActivity in the intent it starts. The helpers build the JSON the tests serve, and they
 * read or write the rotation index. That index is kept in default shared preferences under the
 * same current_ad string that keys the intent extra. Each test first sets up promotions, the
 * network or the saved index, then launches and checks the next intent, the saved index and the
 * screen.
 */
package com.velnono.maps.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velnono.maps.minecraft.housecommons.AdObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class StartTest extends AppTestBase {

    /**
     * Builds one promotion entry as JSON, and the id also fills the name, image URL and
     * description; so app("com.example.promoted", 1, 0) gets the title "App com.example.promoted"
     * that is checked later.
     */
    private static String app(String id, int value, int enabled) {
        return "{\"id\":\"" + id + "\",\"name\":\"App " + id + "\",\"image_url\":\"file:///none/" + id + ".png\","
                + "\"value\":" + value + ",\"desc\":\"About " + id + "\",\"enabled\":" + enabled + "}";
    }

    /**
     * Joins entries into a JSON array, which is "[]" when no entries are given.
     */
    private static String list(String... apps) {
        return "[" + String.join(",", apps) + "]";
    }

    private static ArrayList<AdObject> promoted(Intent main) {
        return main.getParcelableArrayListExtra(RuntimeEnvironment.getApplication().getString(R.string.current_ad));
    }

    /**
     * Gives 0 when no index has been saved yet.
     */
    private static int savedIndex() {
        Context context = RuntimeEnvironment.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.current_ad), 0);
    }

    /**
     * commit writes at once, so the launch that follows reads this index.
     */
    private static void saveIndex(int index) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.current_ad), index).commit();
    }

    @Test
    public void launcherOpensTheMapListWhenNoPromotionServerAnswers() throws Exception {
        // With no promotion list served, the launch still has to reach the map list.
        servePromotions(null);
        HouseMainActivity main = launch();

        RecyclerView maps = main.findViewById(R.id.rv_map_list_mm);
        // Three maps and no promotion row.
        assertEquals(3, maps.getAdapter().getItemCount());
        assertEquals("Sky Castle", ((TextView) maps.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_addon_name_mm)).getText().toString());
    }

    @Test
    public void onlyAnotherUninstalledAppWithValueOneIsPromotedAsTheThirdMapRow() throws Exception {
        install("com.example.installed");
        servePromotions(list(app("com.velnono.maps.minecraft", 1, 1), app("com.example.installed", 1, 0),
                app("com.example.zero", 0, 0), app("com.example.promoted", 1, 0)));
        Activity splash = AppStart.startLauncher();
        Intent next = AppStart.nextStarted(splash);

        ArrayList<AdObject> ads = promoted(next);
        assertEquals(1, ads.size());
        assertEquals("com.example.promoted", ads.get(0).getmAdId());
        // The saved index is one past the promoted entry, which is fourth in the list, at position
        // 3.
        assertEquals(4, savedIndex());

        HouseMainActivity main = start(HouseMainActivity.class, next);
        RecyclerView maps = main.findViewById(R.id.rv_map_list_mm);
        // Three maps plus the promotion row at adapter position 2.
        assertEquals(4, maps.getAdapter().getItemCount());
        RecyclerView.ViewHolder adRow = maps.findViewHolderForAdapterPosition(2);
        assertEquals("App com.example.promoted", ((TextView) adRow.itemView.findViewById(R.id.txt_title)).getText().toString());
        adRow.itemView.findViewById(R.id.btn_ad_install).performClick();
        assertEquals("market://details?id=com.example.promoted", nextStarted(main).getDataString());
    }

    @Test
    public void rotationResumesAtTheSavedIndexWrapsAtTheEndAndRestartsWhenItFindsNothing() throws Exception {
        servePromotions(list(app("com.example.a", 1, 0), app("com.example.b", 1, 0), app("com.example.c", 0, 0)));

        // Starting at index 1 picks b and saves 2; from 2, c is skipped for its value 0, so the
        // search wraps to a and saves 1.
        saveIndex(1);
        assertEquals("com.example.b", promoted(AppStart.nextStarted(AppStart.startLauncher())).get(0).getmAdId());
        assertEquals(2, savedIndex());

        assertEquals("com.example.a", promoted(AppStart.nextStarted(AppStart.startLauncher())).get(0).getmAdId());
        assertEquals(1, savedIndex());

        // From the saved 1, the app's own package is passed over and then c for its value 0; with
        // nothing found, the list is empty and the index goes back to 0.
        servePromotions(list(app("com.example.c", 0, 0), app("com.velnono.maps.minecraft", 1, 1)));
        assertTrue(promoted(AppStart.nextStarted(AppStart.startLauncher())).isEmpty());
        assertEquals(0, savedIndex());
    }

    @Test
    public void withoutANetworkTheSplashShowsTheErrorAndStays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = AppStart.startLauncher();
        // Runs the work queued on the main looper, so the error dialog exists before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.app_network_error_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No next activity was started, so the splash stays.
        assertNull(nextStarted(splash));
    }
}
