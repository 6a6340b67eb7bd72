/*
 * Robolectric tests for installing content from the details screen and from the main mod section,
 * and for the downloader used on its own. Each test zips or writes content into the files map and
 * serves it locally through serveFiles. The unpacked results are then read back from external
 * storage under games/com.mojang or Download. Each test sets only the preconditions it needs, such
 * as installed packages and storage permission, then clicks install buttons and waits for dialogs,
 * toasts or started activities. The Result listener records how ApplyMcpeTexture ends, so the
 * download tests can wait for either outcome.
 */
package com.velnono.maps.minecraft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnono.maps.minecraft.housecommons.AddonObject;
import com.velnono.maps.minecraft.housecommons.DescriptionObject;
import com.velnono.maps.minecraft.housecommons.Textures;
import com.velnono.maps.minecraft.utils.downloadutils.ApplyMcpeTexture;
import com.velnono.maps.minecraft.utils.downloadutils.OnDownloadCompleteListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class InstallTest extends AppTestBase {

    /**
     * Maps a server path to its response bytes. Each test fills it before serveFiles turns it into
     * a base URL.
     */
    private final Map<String, byte[]> files = new HashMap<>();

    private static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Grants both read and write external storage. The tests that skip this call are the ones
     * checking the permission prompts.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Starts HouseDetailsActivity with the item under addon_key and a one-row description under
     * addon_details_key, the two extras the list rows pass on.
     */
    private HouseDetailsActivity details(AddonObject item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseDetailsActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.addon_key), item);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.addon_details_key),
                new Gson().fromJson("{\"desclist\":[{\"desc\":\"About it\",\"imagePath\":\"0\"}]}", DescriptionObject.class));
        return start(HouseDetailsActivity.class, intent);
    }

    /**
     * Builds an item whose texture URLs are the trailing arguments. Each URL gets a chooser entry
     * named Texture 0, Texture 1 and so on, with the first in a different color, so row index i in
     * the texture dialog picks the URL at index i.
     */
    private static AddonObject item(int id, String name, String type, String behavior, String... textures) {
        ArrayList<Textures> names = new ArrayList<>();
        for (int i = 0; i < textures.length; i++) {
            names.add(new Textures("Texture " + i, i == 0 ? "#4CAF50" : "#FF9800"));
        }
        return new AddonObject(id, name, type, 0, behavior, new ArrayList<>(Arrays.asList(textures)), "", names, "");
    }

    /**
     * Waits for a dialog that contains d_play_desc_mm, because another dialog may be the latest
     * one first, then returns that text view.
     */
    private static TextView playMessage() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.d_play_desc_mm) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.d_play_desc_mm);
    }

    @Test
    public void aMapInstallsIntoTheWorldsFolderAndItsPlayDialogStartsMinecraft() throws Exception {
        // The zip holds one entry, Castle/level.dat, which must land under minecraftWorlds with
        // its folder kept.
        files.put("/maps/castle.zip", zip("Castle/level.dat", "castle world"));
        String base = serveFiles(files);
        install(MINECRAFT);
        grantStorage();
        HouseDetailsActivity details = details(item(0, "Castle", "map", "0", base + "/maps/castle.zip"));

        details.findViewById(R.id.btn_addon_install).performClick();
        TextView message = playMessage();

        assertEquals("castle world", read(external("games/com.mojang/minecraftWorlds/Castle/level.dat")));
        // The installed message is formatted with a colon and the map name, here ": Castle". The
        // OK button of the play dialog then starts Minecraft's package.
        assertEquals(String.format(details.getString(R.string.dialog_map_installed_message_mm), ": Castle"), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_d_play_ok).performClick();
        assertEquals(MINECRAFT, nextStarted(details).getComponent().getPackageName());
    }

    @Test
    public void storageDeniedWithLocationGrantedStillStopsTheDownload() throws Exception {
        install(MINECRAFT);
        HouseDetailsActivity details = details(item(1, "Maze", "map", "0", "http://127.0.0.1:1/maze.zip"));

        // Request code 212 with location granted but write storage denied still counts as a
        // refusal. The toast appears, and a later install click opens no dialog.
        details.onRequestPermissionsResult(212, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission is Required to GetMcpeMap.Enable Permission and restart App...!", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btn_addon_install).performClick();
        AppStart.settle();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutMinecraftInstallOffersItsStorePage() throws Exception {
        // Storage is granted but Minecraft is not installed. The install click therefore shows an
        // alert whose neutral button opens Minecraft's store page.
        grantStorage();
        HouseDetailsActivity details = details(item(1, "Maze", "map", "0", "http://127.0.0.1:1/maze.zip"));

        details.findViewById(R.id.btn_addon_install).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        until(() -> shadowOf(details).peekNextStartedActivity() != null);

        assertEquals("market://details?id=com.mojang.minecraftpe&hl=en", nextStarted(details).getDataString());
    }

    @Test
    public void anAddonInstallsItsBehaviorAndTheChosenTextureOrItsBehaviorAlone() throws Exception {
        // Each zip entry is a name and content pair, and a name ending in a slash is a folder
        // entry with empty content. The behavior and resource pack folders must keep their names
        // when unpacked.
        files.put("/zoo/bp.zip", zip("zoo_bp/manifest.json", "behavior"));
        files.put("/zoo/rp1.zip", zip("zoo_rp/", "", "zoo_rp/manifest.json", "classic"));
        files.put("/zoo/rp2.zip", zip("zoo_rp/", "", "zoo_rp/manifest.json", "bright"));
        files.put("/furnace.zip", zip("furnace_bp/", "", "furnace_bp/manifest.json", "furnace"));
        String base = serveFiles(files);
        install(MINECRAFT);
        grantStorage();
        HouseDetailsActivity zoo = details(item(3, "Zoo", "addon", base + "/zoo/bp.zip", base + "/zoo/rp1.zip", base + "/zoo/rp2.zip"));

        zoo.findViewById(R.id.btn_addon_install).performClick();
        // Two texture URLs give two chooser rows. Waiting until both rows exist means the row
        // lookups below find laid-out views.
        until(() -> ShadowDialog.getLatestDialog() != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_textures)).getChildCount() == 2);
        RecyclerView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_textures);
        assertEquals("Texture 1", ((TextView) chooser.getChildAt(1).findViewById(R.id.tv_texture_name)).getText().toString());
        // Row 1, Texture 1, selects the second texture URL, rp2.zip, so the resource pack must
        // read bright and not classic.
        tapRow(chooser, 1);
        until(() -> external("games/com.mojang/behavior_packs/zoo_bp/manifest.json").exists());

        assertEquals(zoo.getString(R.string.dialog_addon_installed_message_mm), playMessage().getText().toString());
        assertEquals("behavior", read(external("games/com.mojang/behavior_packs/zoo_bp/manifest.json")));
        assertEquals("bright", read(external("games/com.mojang/resource_packs/zoo_rp/manifest.json")));

        // The furnace item has the single texture argument "0", and only its behavior pack is
        // expected to be installed.
        HouseDetailsActivity furnace = details(item(4, "Furnace", "addon", base + "/furnace.zip", "0"));
        furnace.findViewById(R.id.btn_addon_install).performClick();
        until(() -> external("games/com.mojang/behavior_packs/furnace_bp/manifest.json").exists());
        assertEquals("furnace", read(external("games/com.mojang/behavior_packs/furnace_bp/manifest.json")));
    }

    @Test
    public void theModAsksForPermissionThenBlockLauncherThenHandsItTheDownloadedFile() throws Exception {
        files.put("/mods/guns.js", "// the mod".getBytes(StandardCharsets.UTF_8));
        // MOD_FILE_URL_1 is a static field, and it is pointed at the local server before the main
        // screen launches.
        HouseApplication.MOD_FILE_URL_1 = serveFiles(files) + "/mods/guns.js";
        servePromotions(null);
        HouseMainActivity main = launch();
        ((ViewGroup) main.findViewById(R.id.sb_main_mm)).getChildAt(2).performClick();
        AppStart.settle();

        // The first click, made without storage permission, shows a write-permission alert. Its
        // neutral button requests read and write storage together.
        main.findViewById(R.id.btn_mod_install).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Grant write permission to downlaod Mod", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        until(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        nextStarted(main); // the system's permission screen

        // With permission but no BlockLauncher, the click offers BlockLauncher's store page. Once
        // BlockLauncher is installed, the downloaded file is handed to it as a content URI through
        // the app's file provider, while the file itself is stored in Download.
        grantStorage();
        main.findViewById(R.id.btn_mod_install).performClick();
        until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Install BlockLauncher"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("market://details?id=net.zhuoweizhang.mcpelauncher&hl=en", nextStarted(main).getDataString());

        install(BLOCK_LAUNCHER);
        main.findViewById(R.id.btn_mod_install).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent handOver = nextStarted(main);
        assertEquals(BLOCK_LAUNCHER, handOver.getPackage());
        assertEquals("content://com.velnono.maps.minecraft.fileprovider/download/guns.js", handOver.getDataString());
        assertEquals("// the mod", read(external("Download/guns.js")));

        // The texture install button in the mod section starts nothing.
        main.findViewById(R.id.btn_texture_install).performClick();
        AppStart.settle();
        assertNull(nextStarted(main));
    }

    @Test
    public void theModWithNoAddressOnlyReportsTheError() throws Exception {
        // This test does not set MOD_FILE_URL_1. With permission and BlockLauncher in place, the
        // install click only shows the retry toast and starts no activity.
        grantStorage();
        install(BLOCK_LAUNCHER);
        servePromotions(null);
        HouseMainActivity main = launch();
        ((ViewGroup) main.findViewById(R.id.sb_main_mm)).getChildAt(2).performClick();
        AppStart.settle();

        main.findViewById(R.id.btn_mod_install).performClick();
        AppStart.settle();

        assertEquals("Error! Retry...!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
    }

    /** Records how a download ended. */
    private static class Result implements OnDownloadCompleteListener {
        /**
         * Stays null until a callback runs, then holds true for completion or false for failure. A
         * test can wait for it to leave null and then tell the two outcomes apart.
         */
        Boolean complete;

        @Override
        public void onDownloadComplete(int type) {
            complete = true;
        }

        @Override
        public void onDownloadFailure() {
            complete = false;
        }
    }

    @Test
    public void aFailedDownloadOrAZipEntryOutsideTheDestinationIsReportedAndClosesTheDialog() throws Exception {
        // An entry named ../outside.txt would resolve one level above minecraftWorlds, into
        // games/com.mojang.
        files.put("/evil.zip", zip("../outside.txt", "escaped"));
        String base = serveFiles(files);
        HousenstructionsActivity host = start(HousenstructionsActivity.class, new Intent());
        File destination = external("games/com.mojang/minecraftWorlds/");
        destination.mkdirs();

        // Both the unserved path and the zip with the escaping entry must report failure and close
        // the progress dialog.
        for (String path : new String[]{"/missing.zip", "/evil.zip"}) {
            Result result = new Result();
            Dialog progress = new Dialog(host, R.style.dialog_download_style);
            new ApplyMcpeTexture().applyTexture(host, base + path, progress, result,
                    external("Download/x.zip").getPath(), destination.getPath() + "/", 0);
            until(() -> result.complete != null);

            assertFalse(path, result.complete);
            assertFalse(path, progress.isShowing());
        }
        // Nothing may be written above the destination, and the destination folder itself must be
        // left in place.
        assertFalse(external("games/com.mojang/outside.txt").exists());
        assertTrue(destination.exists());
    }

    @Test
    public void aCancelledDownloadIsStoppedAndNothingIsUnpacked() throws Exception {
        files.put("/slow.zip", zip("slow.txt", "slow world"));
        String base = serveFiles(files);
        // gate is given one count before the download starts and is released only after the cancel
        // click.
        gate = new CountDownLatch(1);
        HousenstructionsActivity host = start(HousenstructionsActivity.class, new Intent());
        File destination = external("games/com.mojang/minecraftWorlds/");
        destination.mkdirs();
        Result result = new Result();
        Dialog progress = new Dialog(host, R.style.dialog_download_style);
        new ApplyMcpeTexture().applyTexture(host, base + "/slow.zip", progress, result,
                external("Download/slow.zip").getPath(), destination.getPath() + "/", 0);
        // Waiting until the progress dialog shows ensures its cancel button exists before it is
        // clicked.
        until(progress::isShowing);

        progress.findViewById(R.id.btn_dialog_cancel).performClick();
        gate.countDown();
        AppStart.settle();
        AppStart.settle();

        assertFalse(progress.isShowing());
        // The cancel may end in a failure callback or in none at all, so only success is ruled
        // out. The zip's entry must also not have been unpacked.
        assertNotEquals(Boolean.TRUE, result.complete);
        assertFalse(new File(destination, "slow.txt").exists());
    }
}
