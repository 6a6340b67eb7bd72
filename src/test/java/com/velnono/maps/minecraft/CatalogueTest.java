/*
 * Robolectric tests for the main catalogue screen and its adapters: switching segments, map and
 * addon rows opening HouseDetailsActivity, the rating dialog, help tabs, sticky headers, rebinding
 * recycled rows and the interstitial ad manager. Most tests start the main activity through
 * launchOffline, drive it with clicks, and compare what is shown or started against string
 * resources and the bundled houseMapsDetailList.json asset. Static application state, such as
 * HouseApplication.value, sCurrentTag and the ad manager, is set or read directly. Rows are read
 * through view holders for adapter positions, so a row is used only after it has been laid out.
 */
package com.velnono.maps.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housecommons.AddonDescObject;
import com.velnono.maps.minecraft.housecommons.AddonObject;
import com.velnono.maps.minecraft.housecommons.DescriptionItem;
import com.velnono.maps.minecraft.housecommons.DescriptionObject;
import com.velnono.maps.minecraft.housefragments.adapters.AddonDetailsAdapter;
import com.velnono.maps.minecraft.housefragments.adapters.AddonHelpAdapter;
import com.velnono.maps.minecraft.housefragments.adapters.AddonMapsAdapter;
import com.velnono.maps.minecraft.housefragments.adapters.HouseAddonListAdapter;
import com.velnono.maps.minecraft.housefragments.adapters.HouseMapListAdapter;
import com.velnono.maps.minecraft.utils.CommonUtils;
import com.velnono.maps.minecraft.utils.adutils.AdsListener;
import com.velnono.maps.minecraft.utils.adutils.AdsManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogueTest extends AppTestBase {

    /**
     * Calls servePromotions(null) before launching, so every test that uses this helper starts
     * from the same promotion response. The list assertions below, such as exactly three map rows,
     * rely on this.
     */
    private HouseMainActivity launchOffline() throws Exception {
        servePromotions(null);
        return launch();
    }

    /**
     * Returns to the activity, then waits until the application's ad manager reports a loaded ad.
     * The next row tap then takes the interstitial path instead of opening details at once.
     */
    private void comeBackWithAnAd(Activity activity) throws InterruptedException {
        comeBack(activity);
        until(() -> HouseApplication.manager.isAdLoaded());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The five map help strings in resource order. The map help tab shows them joined by newlines
     * in a single row, while the instructions screen shows them as separate texts.
     */
    private static List<String> mapHelp() {
        return Arrays.asList(string(R.string.mm_map_help_1), string(R.string.mm_map_help_2), string(R.string.mm_map_help_3),
                string(R.string.mm_map_help_4), string(R.string.mm_map_help_5));
    }

    /**
     * Clicks the child at index child of the ViewGroup with id group, for example segment 1 of
     * sb_main_mm. It then settles, so the view changes are finished before the caller asserts.
     */
    private static void tap(Activity activity, int group, int child) throws InterruptedException {
        ((ViewGroup) activity.findViewById(group)).getChildAt(child).performClick();
        AppStart.settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out. Callers
     * must pass only rows now on screen, because an off-screen row would throw
     * NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads tv_addon_name_mm from every adapter position in order, so all rows must be laid out.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_addon_name_mm));
        }
        return names;
    }

    /**
     * Walks depth-first, parent before children. A TextView adds its own text and a ViewGroup
     * recurses into its children by index, so a dialog's title, message and buttons come out in
     * layout order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Reads the whole bundled detail asset, takes the array element at index id and returns its
     * desclist. The index is a position in the asset, not a list row: addon row 0 uses 3 and addon
     * row 2 uses 5.
     */
    private static JSONArray detailRows(int id) throws Exception {
        byte[] file = RuntimeEnvironment.getApplication().getAssets().open("jsonfiles/houseMapsDetailList.json").readAllBytes();
        return new JSONArray(new String(file, StandardCharsets.UTF_8)).getJSONObject(id).getJSONArray("desclist");
    }

    /**
     * Checks that the intent targets HouseDetailsActivity, carries an AddonObject with the
     * expected name, and carries a DescriptionObject whose rows match detailRows(id) one for one
     * in desc and imagePath.
     */
    private static void assertOpens(Intent intent, String name, int id) throws Exception {
        assertEquals(HouseDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((AddonObject) intent.getParcelableExtra(string(R.string.addon_key))).getAddonName());
        List<DescriptionItem> items = ((DescriptionObject) intent.getParcelableExtra(string(R.string.addon_details_key))).getDesclist();
        JSONArray rows = detailRows(id);
        assertEquals(rows.length(), items.size());
        for (int i = 0; i < rows.length(); i++) {
            assertEquals(rows.getJSONObject(i).getString("desc"), items.get(i).getDesc());
            assertEquals(rows.getJSONObject(i).getString("imagePath"), items.get(i).getImagePath());
        }
    }

    /**
     * Builds a list row that differs from the others only by name and type. Every other
     * constructor argument is a fixed value shared by all rows built here.
     */
    private static AddonObject addon(String name, String type) {
        return new AddonObject(0, name, type, 0, "b.zip", new ArrayList<>(Arrays.asList("t.zip")), "", new ArrayList<>(), "0");
    }

    /**
     * The segment index matches the flipper child: 1 shows the addon list with its three bundled
     * rows, 2 shows the mod install section, and 0 shows the map list.
     */
    @Test
    public void segmentsShowTheirSections() throws Exception {
        HouseMainActivity main = launchOffline();
        ViewFlipper flipper = main.findViewById(R.id.viewflipper_mm);
        RecyclerView maps = main.findViewById(R.id.rv_map_list_mm);
        RecyclerView addons = main.findViewById(R.id.rv_addon_list_mm);
        View modInstall = main.findViewById(R.id.btn_mod_install);

        tap(main, R.id.sb_main_mm, 1);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(addons.isShown());
        assertEquals(Arrays.asList("Zoo Animals", "Fast Furnace", "Mob Skins"), names(addons));

        tap(main, R.id.sb_main_mm, 2);
        assertEquals(2, flipper.getDisplayedChild());
        assertTrue(modInstall.isShown());

        tap(main, R.id.sb_main_mm, 0);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(maps.isShown());

        // Tapping the segment that is already selected keeps the flipper on child 0.
        tap(main, R.id.sb_main_mm, 0);
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void aRecreatedMainScreenShowsItsMapListOnTop() throws Exception {
        // Settling after the recreate lets the new instance finish its layout before any views are
        // looked up.
        Activity main = recreate(launchOffline());
        AppStart.settle();

        ViewGroup container = main.findViewById(R.id.fl_map_container_mm);
        // A ViewGroup draws its children in index order, so the last child of the container is the
        // one on top. The map list must be found inside that child.
        RecyclerView maps = container.getChildAt(container.getChildCount() - 1).findViewById(R.id.rv_map_list_mm);
        assertEquals(Arrays.asList("Sky Castle", "Desert Village", "Ice Maze"), names(maps));
    }

    @Test
    public void mapRowsOpenDetailsDirectlyThenAfterTheInterstitial() throws Exception {
        HouseMainActivity main = launchOffline();
        RecyclerView maps = main.findViewById(R.id.rv_map_list_mm);
        assertEquals(3, maps.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Sky Castle", "Desert Village", "Ice Maze"), names(maps));

        // The first tap opens details at once, with map row 0 paired to detail entry 0.
        tapRow(maps, 0);
        Intent first = nextStarted(main);
        assertOpens(first, "Sky Castle", 0);

        // With an ad now loaded, the tap starts nothing immediately and records MapTag in
        // sCurrentTag. The details intent for row 1 is then read through AppStart.nextStarted.
        comeBackWithAnAd(main);
        tapRow(maps, 1);
        assertNull(nextStarted(main));
        assertEquals(HouseApplication.CurrentTag.MapTag, HouseApplication.sCurrentTag);
        assertOpens(AppStart.nextStarted(main), "Desert Village", 1);

        // Starting HouseDetailsActivity with the first intent checks that its extras drive the
        // toolbar title and the detail rows. The first description is compared after
        // Html.fromHtml, because the row is expected to show the HTML as rendered text.
        HouseDetailsActivity details = start(HouseDetailsActivity.class, first);
        assertEquals("Sky Castle", text(details.findViewById(R.id.addon_toolbar), R.id.addon_toolbar_title));
        RecyclerView rows = details.findViewById(R.id.rv_gun_addon_details);
        assertEquals(detailRows(0).length(), rows.getAdapter().getItemCount());
        assertEquals(Html.fromHtml(detailRows(0).getJSONObject(0).getString("desc")).toString(), text(row(rows, 0), R.id.tv_desc_mm));
    }

    @Test
    public void addonRowsOpenDetailsDirectlyThenAfterTheInterstitial() throws Exception {
        HouseMainActivity main = launchOffline();
        tap(main, R.id.sb_main_mm, 1);
        RecyclerView addons = main.findViewById(R.id.rv_addon_list_mm);

        // Row 0, Zoo Animals, opens detail entry 3 directly. After an ad loads, row 2, Mob Skins,
        // goes through the interstitial path, records AddonTag and opens entry 5.
        tapRow(addons, 0);
        assertOpens(nextStarted(main), "Zoo Animals", 3);

        comeBackWithAnAd(main);
        tapRow(addons, 2);
        assertNull(nextStarted(main));
        assertEquals(HouseApplication.CurrentTag.AddonTag, HouseApplication.sCurrentTag);
        assertOpens(AppStart.nextStarted(main), "Mob Skins", 5);
    }

    @Test
    public void ratingDialogCancelsOrRates() throws Exception {
        HouseMainActivity main = launchOffline();
        // With value set to 1, a row tap shows the rating dialog instead of opening details, and
        // every assertion below relies on this.
        HouseApplication.value = 1;
        RecyclerView maps = main.findViewById(R.id.rv_map_list_mm);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);

        tapRow(maps, 0);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // The expected texts are the title, the message and both button labels in layout order.
        // The rate label appears twice, once as the title and once as the last button.
        assertEquals(Arrays.asList(string(R.string.rd_rate), "Please Rate Us and give feedback.", string(R.string.cancel),
                string(R.string.rd_rate)), texts(cancelled.getWindow().getDecorView()));
        cancelled.findViewById(R.id.btn_d_cancel_mm).performClick();
        assertFalse(cancelled.isShowing());
        // getBoolean with a default of true passes when the key is absent or still true.
        // Cancelling therefore leaves rating enabled, while rating must later store false.
        assertTrue(prefs.getBoolean("rating", true));
        assertNull(nextStarted(main));

        // The second tap builds a new dialog rather than reusing the cancelled one. Its rate
        // button opens the store page of this app's own package.
        tapRow(maps, 0);
        Dialog rated = ShadowDialog.getLatestDialog();
        assertNotSame(cancelled, rated);
        rated.findViewById(R.id.btn_d_rate_us_mm).performClick();
        assertFalse(rated.isShowing());
        assertEquals("market://details?id=com.velnono.maps.minecraft", nextStarted(main).getDataString());
        assertFalse(prefs.getBoolean("rating", true));
    }

    @Test
    public void addonRatingDialogOnceCancelledLetsTheNextTapOpenTheAddon() throws Exception {
        HouseMainActivity main = launchOffline();
        HouseApplication.value = 1;
        tap(main, R.id.sb_main_mm, 1);
        RecyclerView addons = main.findViewById(R.id.rv_addon_list_mm);

        // Unlike the map case above, after one cancel the next addon tap opens Zoo Animals, detail
        // entry 3, without showing a dialog.
        tapRow(addons, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_d_cancel_mm).performClick();
        assertNull(nextStarted(main));

        tapRow(addons, 0);
        assertOpens(nextStarted(main), "Zoo Animals", 3);
    }

    @Test
    public void helpTabsShowHelpPages() throws Exception {
        HouseMainActivity main = launchOffline();

        // Tab 1 of each section's tab host moves that section's pager to page 1. The map help page
        // shows all five help strings joined by newlines in its first row.
        tap(main, R.id.map_tabhost_mm, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.map_viewpager_mm)).getCurrentItem());
        assertEquals(String.join("\n", mapHelp()), text(row(main.findViewById(R.id.rv_map_help), 0), R.id.tv_help_name_mm));

        tap(main, R.id.sb_main_mm, 1);
        tap(main, R.id.addon_tabhost_mm, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.addon_viewpager_mm)).getCurrentItem());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_addon_help)).getAdapter().getItemCount());

        tap(main, R.id.sb_main_mm, 2);
        tap(main, R.id.mod_tabhost_mm, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mod_viewpager_mm)).getCurrentItem());
        // The BlockLauncher button opens its store page while the package is missing. Once it is
        // installed, the button only shows the bl_is_installed toast and starts nothing.
        View blockLauncher = main.findViewById(R.id.btn_mod_bl_install);
        blockLauncher.performClick();
        assertEquals("market://details?id=net.zhuoweizhang.mcpelauncher&hl=en", nextStarted(main).getDataString());
        install(BLOCK_LAUNCHER);
        blockLauncher.performClick();
        assertEquals(string(R.string.bl_is_installed), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
    }

    @Test
    public void instructionsShowHelpTexts() throws Exception {
        // The instructions screen must list exactly the five map help strings, in order, as its
        // only texts.
        Activity instructions = start(HousenstructionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HousenstructionsActivity.class));
        assertEquals(mapHelp(), texts(instructions.findViewById(android.R.id.content)));
    }

    @Test
    public void stickyListBindsRowsAndGroupsHeaders() throws Exception {
        // Registers PicassoProvider, from which Picasso obtains its context, before any adapter
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // An AdObject sits among the AddonObject rows, and names reads Ad App at position 2. The
        // header text for each row is built from the row plus the suffix " List".
        AddonMapsAdapter adapter = new AddonMapsAdapter(Arrays.asList(addon("Zoo", "addon"), addon("Knight", "armor"),
                new AdObject("com.example.ad", "Ad App", "file:///none/ad.png", "1", "About"), addon("Sky", "map")),
                activity, " List");
        list.setAdapter(adapter);
        AppStart.settle();

        assertEquals(Arrays.asList("Zoo", "Knight", "Ad App", "Sky"), names(list));
        // Rows 0 and 1 share a header even though their types differ, addon and armor. The ad row
        // and the map row each start a new header.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertNotEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));
        // Binding the header for position 1 shows armor plus the suffix, "armor List". For the ad
        // row it shows the AdObject's fourth argument plus the suffix, "1 List".
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals(Arrays.asList("armor List"), texts(header.itemView));
        adapter.onBindHeaderViewHolder(header, 2);
        assertEquals(Arrays.asList("1 List"), texts(header.itemView));
    }

    /**
     * Binds one holder first to position from and then to position to, as happens when a row is
     * recycled, and requires each listed view to be VISIBLE afterwards. A view hidden for the
     * first item must be shown again for the second.
     */
    private static void assertRebindShows(RecyclerView parent, RecyclerView.Adapter adapter, int from, int to, int... views) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(from));
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        for (int view : views) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(view).getVisibility());
        }
    }

    @Test
    public void aRowReboundFromAnItemWithoutTextOrImageShowsTheNewItemsTextAndImage() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        String image = "file:///android_asset/images/addon_guide_1.jpg";

        // Each pair puts the item without text or image first and a complete item second. Every
        // complete item uses the same asset image.
        List<DescriptionItem> details = new Gson().fromJson("{\"desclist\":[{\"desc\":\"0\",\"imagePath\":\"0\"},"
                + "{\"desc\":\"About\",\"imagePath\":\"" + image + "\"}]}", DescriptionObject.class).getDesclist();
        assertRebindShows(parent, new AddonDetailsAdapter(details, activity, " Guide"), 0, 1, R.id.tv_desc_mm, R.id.img_desc_preview_mm);
        assertRebindShows(parent, new AddonHelpAdapter(Arrays.asList(new AddonDescObject(null, "0", "Addon"),
                new AddonDescObject("Step", image, "Addon")), activity, " Guide", 1), 0, 1, R.id.tv_help_name_mm, R.id.img_addon_help_mm);

        // unnamed has a null name. named has a name and R.drawable.map_thumb in the same argument
        // position.
        AddonObject unnamed = new AddonObject(0, null, "map", 0, "b.zip", new ArrayList<>(Arrays.asList("t.zip")), "", new ArrayList<>(), "0");
        AddonObject named = new AddonObject(1, "Sky", "map", R.drawable.map_thumb, "b.zip", new ArrayList<>(Arrays.asList("t.zip")), "", new ArrayList<>(), "0");
        // Positions 2 and 3 are ad rows, and the first of them has a null title.
        List<Object> rows = Arrays.asList(unnamed, named, new AdObject("com.example.a", null, image, "1", "About"),
                new AdObject("com.example.b", "Ad App", image, "1", "About"));
        // Both list adapters take the same mixed rows. Positions 0 and 1 rebind an addon row and
        // check its name and image; positions 2 and 3 rebind an ad row and check its title.
        for (RecyclerView.Adapter adapter : Arrays.<RecyclerView.Adapter>asList(new HouseMapListAdapter(activity, rows, null),
                new HouseAddonListAdapter(activity, rows, null))) {
            assertRebindShows(parent, adapter, 0, 1, R.id.tv_addon_name_mm, R.id.img_addon_image_mm);
            assertRebindShows(parent, adapter, 2, 3, R.id.txt_title);
        }
    }

    @Test
    public void smallIconUrl() {
        // The small variant inserts _s before the extension, so icon.png becomes icon_s.png.
        assertEquals("icon_s.png", CommonUtils.getSmallIconUrl("icon.png"));
    }

    @Test
    public void closedInterstitialTellsListenerAndLoadsNext() throws Exception {
        AdsManager manager = HouseApplication.getInstance().getAdManager();
        AppStart.settle();
        manager.loadInterStitial();
        // An interstitial must be loaded before showInterstitial is called.
        until(manager::isAdLoaded);
        // A one-element array lets the anonymous listener record the close callback. Inner classes
        // can capture only effectively final locals, so a plain boolean local could not be set
        // from inside the listener.
        boolean[] closed = {false};
        manager.setAdlistener(new AdsListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }

            @Override
            public void onAdLoaded() {
            }
        });

        manager.showInterstitial();
        until(() -> closed[0]);
        assertTrue(closed[0]);
        // After the close, the manager has either started the next load or already finished it.
        // The static myAdStatus must agree with whichever state isAdLoaded reports.
        assertTrue(manager.isAdLoading() || manager.isAdLoaded());
        assertEquals(manager.isAdLoaded() ? AdsManager.AdsState.STATE_LOADED : AdsManager.AdsState.STATE_LOADING,
                AdsManager.myAdStatus);
    }
}
