/*
 * Shows a fixed, scrolling list of HTML text-and-image entries about a weapons mod, plus two
 * install buttons that send the user through a rating or interstitial-ad gate before any download
 * starts. Both buttons record which of them was pressed in btn_mod_selected, and installSelected
 * reads that flag once it runs, either right away or later when a ModEvent arrives over EventBus.
 * installSelected checks the network, storage permission and an installed launcher package, then
 * hands the mod URL, a fresh progress Dialog and a callback to ImportMcpeMod. An inner AsyncTask
 * downloads a file to external storage, unpacks it into a folder there and sets a preference flag.
 */
package com.velnono.maps.minecraft.housefragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velnono.maps.minecraft.HouseApplication;
import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AddonDescObject;
import com.velnono.maps.minecraft.housecommons.ModEvent;
import com.velnono.maps.minecraft.housefragments.adapters.ModListAdapter;
import com.velnono.maps.minecraft.utils.CommonUtils;
import com.velnono.maps.minecraft.utils.DialogUtils;
import com.velnono.maps.minecraft.utils.NetUtils;
import com.velnono.maps.minecraft.utils.adutils.AdsManager;
import com.velnono.maps.minecraft.utils.downloadutils.ImportMcpeMod;
import com.velnono.maps.minecraft.utils.downloadutils.ImportTextureFile;
import com.velnono.maps.minecraft.utils.downloadutils.MCPEZipUtils;
import com.velnono.maps.minecraft.utils.downloadutils.OnDownloadCompleteListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HouseModListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HouseModListFragment extends Fragment {
    /**
     * Keys for the arguments Bundle; newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Data behind the RecyclerView, filled by importGuideData; the adapter is built on this same
     * list object.
     */
    ArrayList<AddonDescObject> mGuideDataList;
    private String mParam1;
    private String mParam2;
    RecyclerView guideRV;
    private AppCompatButton mButtonInstallMod;
    private AppCompatButton mButtonInstallTexture;
    private Context mContext;
    /**
     * Target file name for the mod download, computed in onCreate from the last path segment of
     * HouseApplication.MOD_FILE_URL_1.
     */
    private String mMcpeModFileName;
    private String mTextureFile;
    /**
     * Default SharedPreferences. It is passed to the rating checks and the rating dialog, and the
     * download task writes its "GunModSounds" flag here.
     */
    private SharedPreferences mModSharedPrefs;
    /**
     * Request code given to ActivityCompat.requestPermissions in initpermissions;
     * onRequestPermissionsResult in this class never compares against it.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 5;
    /**
     * Replaced with a new Dialog on every initProgressDialog call and passed to the importer; no
     * code in this class shows or dismisses it.
     */
    private Dialog mProgress;
    /**
     * True after the mod button is clicked, false after the texture button. Because it is a field,
     * an install that runs later through onModEvent uses whichever button was clicked last.
     */
    private boolean btn_mod_selected = false;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Reassigned by DownloadFileAsync.doInBackground on the task's background thread.
     */
    private String soundkey;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; any
     * values go in through newInstance and the arguments Bundle.
     */
    public HouseModListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HouseModListFragment.
     */
    public static HouseModListFragment newInstance(String param1, String param2) {
        // The arguments Bundle is kept by the framework when it recreates the fragment, so values
        // stored here outlive constructor fields.
        HouseModListFragment fragment = new HouseModListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured once here and used by importGuideData, the click handlers and
        // the install paths, so onCreate must run before onCreateView.
        mContext = getContext();
        mModSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The text after the last '/', taken up to the end of the string: for "a/b/guns.zip",
        // lastIndexOf gives 3, so the result starts at index 4 and is "guns.zip". With no '/',
        // lastIndexOf returns -1 and the whole string is kept.
        mMcpeModFileName = HouseApplication.MOD_FILE_URL_1.substring(HouseApplication.MOD_FILE_URL_1.lastIndexOf("/") + 1, HouseApplication.MOD_FILE_URL_1.length());
        mTextureFile = "".substring("".lastIndexOf("/") + 1, "".length());
        soundkey = "".substring("".lastIndexOf("/") + 1, "".length());
        // The arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, so both params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_house_mod_list_mm, container, false);
        // Fills the list and wires both buttons on the inflated root before it is returned, so the
        // view is complete by the time it is attached.
        importGuideData(rootView);
        return rootView;
    }

    /**
     * Builds six AddonDescObject entries and binds them in order to rv_gun_mod_details. Each entry
     * takes HTML text, an image path and a label. Some image paths are full android_asset URIs and
     * others are bare file names; all are passed on exactly as written. It then attaches the click
     * handlers for both install buttons.
     */
    public void importGuideData(View rootView) {

        // A new list on each call, so recreating the view replaces the entries instead of adding a
        // second copy.
        mGuideDataList = new ArrayList<AddonDescObject>();
        mGuideDataList.add(new AddonDescObject("<h2>AK47s, rocket launchers, grenades and glocks are just few of the existing guns in what today is the most advanced weapons mod for MCPE. DesnoGuns comes with a custom user interface for each weapon and an advanced weapon system including things like ammunations and unique crafting recipes for each weapon. \nMore than 40 weapons are included in the mod. Everything from handguns to massive rocket launchers and handheld throwable items like grenades and molotovs.</h2>\n" +
                "<h2>How to get a weapon and use it?</h2>\n" +
                "<p>First of you need to craft a weapon. Most of the weapons are crafted with redstone, iron ingots and gunpowder and the specific ammo based on what weapon you want to craft.</p><p>Different weapons use different user interfaces. For example, with one button on each side of the screen you can choose whether to shoot or to aim. Exactly how each weapon works is quite self-explanatory in-game and that&#8217;s one of the clear advantages with the mod.</p> <p>Custom user interface (UI) for different weapons. Below is the UI for the M40A3 sniper rifle.</p>" +
                "<p>Some weapons have iron sight when aiming. You can disable it if you don&#8217;t like it. Simply get the <em>DesnoGuns Info</em> item and use it to open the settings.</p>"
                , "file:///android_asset/images/desnoguns22.png", "Addon"));
        // The longest entry: item, ammo, weapon, grenade and armor lists, each item with a number
        // in brackets and a recipe, using HTML entities for dashes and the pointing-hand symbol.
        mGuideDataList.add(new AddonDescObject("<h2>IDs &amp; Crafting Recipes</h2>\n" +
                "<h3>Items</h3><ul><li>&#9755 DesnoGuns Info (3365) &#8211; 1 Wood</li><br/><li>&#9755 Knife (3320) &#8211; 3 Iron Ingots</li><br/><li>&#9755 Parachute (3321) &#8211; 3 Wool + 3 Strings</li><br/><li>&#9755 Medical Kit (3322) &#8211; 3 Mushrooms + 2 Apples</li><br/><li>&#9755 Riot Shield (3323) &#8211; 2 Glass Panes + 1 Iron Ingot</li><br/><li>&#9755 Binoculars (3324) &#8211; 2 Glass + 5 Iron Ingots</li><br/><li>&#9755 Zoom Binoculars (PRO) (3325) &#8211; 2 Glass + 4 Iron Ingots + 1 Redstone</li><br/></ul>" +
                "<h3>Ammunations</h3>\n" +
                "<ul>\n" +
                "<li>&#9755 Assault Rifle Ammo (3340) &#8211; 1 Iron Ingot + 1 Gunpowder</li><br/>" +
                "<li>&#9755 Sub Machine Ammo (3341) &#8211; 1 Iron Ingot + 1 Gunpowder</li><br/>" +
                "<li>&#9755 Light Machine Ammo (3342) &#8211; 2 Iron Ingots + 2 Gunpowders</li><br/>" +
                "<li>&#9755 Sniper Rifle Ammo (3343) &#8211; 2 Iron Ingots + 1 Gunpowders</li><br/>" +
                "<li>&#9755 Shotgun Ammo (3344) &#8211; 1 Iron Ingot + 2 Gunpowders</li><br/>" +
                "<li>&#9755 Machine Pistol Ammo (3345) &#8211; 1 Iron Ingot + 1 Gunpowder</li><br/>" +
                "<li>&#9755 Handgun Ammo (3346) &#8211; 1 Iron Ingot</li><br/>" +
                "<li>&#9755 Launcher Ammo (3347) &#8211; 5 Gun Powders</li><br/>" +
                "<li>&#9755 Minigun Ammo (3348) &#8211; 4 Iron Ingots + 2 Gun Powders + 1 Redstone</li><br/>" +
                "<li>&#9755 Explosive Arrow (3349) &#8211; 2 Gunpowders + 1 Arrow</li><br/>" +
                "</ul>" +
                "<p><strong>Weapons</strong></p>\n" +
                "<ul>\n" +
                "<li>&#9755 AA-12 (509) &#8211; 1 Shotgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 .44 Magnum (3346) &#8211; 1 Handgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 AK47 (460) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 AK74 (461) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 AT4 (462) &#8211; 1 Launcher Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 AUG (463) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Barret Explosive (464) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Barret (465) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Bizon (466) &#8211; 1 Sub Machine Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Desert Eagle (467) &#8211; 1 Handgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Desert Eagle Gold (468) 1 Handgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Dragunov (469) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 FNSCAR (470) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Crossbow (3368) &#8211; 1 Arrow + 2 Iron Ingots + 1 Redstone + 3 Strings</li><br/>" +
                "<li>&#9755 Crossbow Explosive (3367) &#8211; 1 Explosive Arrow + 2 Iron Ingots + 1 Redstone + 3 Strings</li><br/>" +
                "<li>&#9755 G3 (471) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 G36 (472) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 GL1 (473) &#8211; 1 Launcher Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 GL6 (474) &#8211; 1 Launcher Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Glock (475) &#8211; 1 Machine Pistol Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Incendiary Grenade Launcher (510) &#8211; 1 Launcher Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 L86 (476) &#8211; 1 Light Machine Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 L96 (477) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M9 (478) &#8211; 1 Handgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M14 (479) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M16A4 (480) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M21 (481) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M40A3 Ice (482) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M40A3 (483) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M60E4 (484) &#8211; 1 Light Machine Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M72LAW (485) &#8211; 1 Launcher Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M249 (486) &#8211; 1 Light Machine Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M1014 (487) &#8211; 1 Shotgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 M1887 (488) &#8211; 1 Shotgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Makarov (489) &#8211; 1 Handgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Minigun (490) &#8211; 1 Minigun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Mini-Uzi (491) &#8211; 1 Machine Pistol Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 MP5 (492) &#8211; 1 Sub Machine Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 MTAR (493) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 MSR (3369) &#8211; 4 Iron Ingots + 2 Redstones + 1 Super Rifle Ammo</li><br/>" +
                "<li>&#9755 Multiple Rocket Launcher (3375) &#8211; 4 Iron Ingots 2 Redstones + 1 Launcher Ammo</li><br/>" +
                "<li>&#9755 P90 (494) &#8211; 1 Sub Machine Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 R700 (495) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Ray Gun (3376)</li><br/>" +
                "<li>&#9755 Remington 870 (496) + 1 Shotgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 RPD (497) &#8211; 1 Light Machine Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 RPG (498) &#8211; 1 Launcher Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 RPK (499) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 SG550 (500) &#8211; 1 Assault Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 SIGP226 (501) &#8211; 1 Handgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Skorpion (502) &#8211; 1 Machine Pistol Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 SPAS-12 (503) &#8211; 1 Shotgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 USP (504) &#8211; 1 Handgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 W1200 (505) &#8211; 1 Shotgun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Winter Minigun (506) &#8211; 1 Minigun Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "<li>&#9755 Winter Sniper (507) &#8211; 1 Sniper Rifle Ammo + 4 Iron Ingots + 2 Redstones</li><br/>" +
                "</ul>\n" +
                "<h3>Grenades</h3>\n" +
                "<ul>\n" +
                "<li>&#9755 Grenade (3300) &#8211; 4 Iron Ingots + 1 Gunpowder</li><br/>" +
                "<li>&#9755 Fragment Grenade (3301) &#8211; 4 Grenades</li><br/>" +
                "<li>&#9755 Molotov (3302) &#8211; 8 Glass + 1 Gunpowder</li><br/>" +
                "<li>&#9755 Smoke Grenade (3303) + 1 Iron Ingot + 1 Sugar + 1 Sand</li><br/>" +
                "</ul>\n" +
                "<p><strong>Armor</strong></p>\n" +
                "<ul>\n" +
                "<li>&#9755 Juggernaut Helmet (3285) &#8211; 1 iron ingot + 4 cactus green</li><br/>" +
                "<li>&#9755 Juggernaut Body (3286) &#8211; 4 iron ingots + 4 cactus green</li><br/>" +
                "<li>&#9755 Juggernaut Pants (3287) &#8211; 4 iron ingots + 3 cactus green</li><br/>" +
                "<li>&#9755 Juggernaut Boots (3288) &#8211; 2 iron ingots + 2 cactus green</li><br/>" +
                "</ul>", "file:///android_asset/images/desnoguns3.png", "Mod"));

        mGuideDataList.add(new AddonDescObject("<p>Custom user interface (UI) for different weapons. Below is the UI for the M40A3 sniper rifle.</p>", "desnoguns2.png", "Addon"));

        mGuideDataList.add(new AddonDescObject("0", "desnoguns1.png", "Addon"));
        mGuideDataList.add(new AddonDescObject("<p>Some weapons have iron sight when aiming. You can disable it if you don&#8217;t like it. Simply get the <em>DesnoGuns Info</em> item and use it to open the settings.</p>", "file:///android_asset/images/desnoguns5.jpg", "Mod"));

        mGuideDataList.add(new AddonDescObject("<p>Exoskeleton:</p>", "file:///android_asset/images/desnoguns6.jpg", "Mod"));


        // The ids must exist in fragment_house_mod_list_mm. findViewById returns null for a
        // missing id, and the next call on that view would then throw.
        guideRV = rootView.findViewById(R.id.rv_gun_mod_details);
        // The third argument is the literal " Guide", leading space included.
        ModListAdapter adapter = new ModListAdapter(mGuideDataList, mContext, " Guide");
        guideRV.setAdapter(adapter);
        // LinearLayoutManager lays the entries out as one vertical column.
        guideRV.setLayoutManager(new LinearLayoutManager(mContext));

        mButtonInstallMod = rootView.findViewById(R.id.btn_mod_install);
        mButtonInstallTexture = rootView.findViewById(R.id.btn_texture_install);
        // The mod button can end three ways: a rating dialog with no install; an interstitial ad,
        // after which the install waits for a ModEvent; or an immediate installSelected call.
        mButtonInstallMod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set first, on every path, so that whenever installSelected runs, directly or
                // from onModEvent, it branches to installMod.
                btn_mod_selected = true;
                // When HouseApplication.value is 1 and rating is enabled, only the rating dialog
                // opens and nothing else in this handler runs.
                if (HouseApplication.value == 1 && CommonUtils.isRatingEnabled(mModSharedPrefs)) {
                    DialogUtils.dialogAppRating(mContext, "Install Map?", "Please Rate this App to unlock this Map", mModSharedPrefs);
                } else {
                    // When rating is not enabled, the ad step is skipped and the install starts at
                    // once.
                    if (CommonUtils.isRatingEnabled(mModSharedPrefs)) {
                        if (HouseApplication.manager.isAdLoaded()) {
                            HouseApplication.sCurrentTag = HouseApplication.CurrentTag.ModTag;
                            // After the ad is shown, this click does not call installSelected; in
                            // this class the flow continues only when a ModEvent reaches
                            // onModEvent.
                            HouseApplication.manager.showInterstitial();
                        } else {
                            // Starts an ad load only when AdsManager reports the idle state and no
                            // load is running, so repeated clicks do not start overlapping loads.
                            // The install then goes ahead without waiting for the ad.
                            if (AdsManager.myAdStatus == AdsManager.AdsState.STATE_IDL && !HouseApplication.manager.isAdLoading()) {
                                HouseApplication.manager.loadInterStitial();
                            }
                            installSelected();
                        }
                    } else {
                        installSelected();

                    }
                }


            }
        });

        // Same gate as the mod button, with the flag set to false. It also tags the ad with
        // ModTag, so after an ad the same onModEvent path runs installSelected, which then
        // branches to installTexture.
        mButtonInstallTexture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_mod_selected = false;
                if (HouseApplication.value == 1 && CommonUtils.isRatingEnabled(mModSharedPrefs)) {
                    DialogUtils.dialogAppRating(mContext, "Install Map?", "Please Rate this App to unlock this Map", mModSharedPrefs);
                } else {
                    if (CommonUtils.isRatingEnabled(mModSharedPrefs)) {
                        if (HouseApplication.manager.isAdLoaded()) {
                            HouseApplication.sCurrentTag = HouseApplication.CurrentTag.ModTag;
                            HouseApplication.manager.showInterstitial();
                        } else {
                            if (AdsManager.myAdStatus == AdsManager.AdsState.STATE_IDL && !HouseApplication.manager.isAdLoading()) {
                                HouseApplication.manager.loadInterStitial();
                            }
                            installSelected();
                        }
                    } else {
                        installSelected();
                    }
                }

            }
        });


    }

    /**
     * Runs its checks in order, and the first failure shows its dialog and stops: network
     * reachable, READ_EXTERNAL_STORAGE granted, the launcher package installed, network reachable
     * again. Only then does it branch on btn_mod_selected.
     */
    private void installSelected() {

        if (NetUtils.isNetExists(mContext)) {

            // Only the read permission is checked here, although initpermissions requests read and
            // write together.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {

                // The launcher is detected by its package name through CommonUtils.isAppInstalled.
                if (CommonUtils.isAppInstalled(mContext, "net.zhuoweizhang.mcpelauncher")) {
                    if (NetUtils.isNetExists(mContext)) {

                        if (btn_mod_selected) {
                            installMod();
                        } else {
                            installTexture();
                        }
                    } else {
                        DialogUtils.dialogError(mContext, getString(R.string.app_error), "Turn WiFi ON and Retry", "OK");
                    }

                } else {
                    // When that package is missing, a dialog with a "GO" button opens and no
                    // download starts.
                    DialogUtils.dialogInstallBl(mContext, getString(R.string.app_error), "Install BlockLauncher first then Retry! ", "GO");

                }
            } else {
                // The permission dialog's button runs initpermissions. Nothing re-runs the install
                // after a grant, so the user must click an install button again.
                dialogGrantPermission(mContext, getString(R.string.app_error), "Grant write permission to downlaod Mod", "Grant");
            }


        } else {
            DialogUtils.dialogError(mContext, getString(R.string.app_error), "Turn WiFi ON and Retry", "OK");

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                            @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only forwards to the superclass; a granted or refused permission leaves this fragment's
        // state unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }


    /**
     * Creates a new progress Dialog before the download. If MOD_FILE_URL_1 is set, it passes the
     * URL, that dialog, a callback, the target path <external storage>/Download/<mMcpeModFileName>
     * and 0 to ImportMcpeMod.importMod.
     */
    private void installMod() {

        initProgressDialog();
        // A null or empty URL skips the download and shows only the toast in the else branch.
        if (HouseApplication.MOD_FILE_URL_1 != null && !HouseApplication.MOD_FILE_URL_1.equalsIgnoreCase("")) {
            ImportMcpeMod importMcpeTask = new ImportMcpeMod(getActivity());

            importMcpeTask.importMod(HouseApplication.MOD_FILE_URL_1, mProgress, new OnDownloadCompleteListener() {
                @Override
                public void onDownloadFailure() {

                    {
                        // The failure toast is shown only if a context was captured in onCreate.
                        if (mContext != null) {
                            Toast.makeText(mContext, "Error. Retry!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Success gets no extra handling in this class; any result display is left to
                // ImportMcpeMod.
                @Override
                public void onDownloadComplete(int status) {

                }
            }, Environment.getExternalStorageDirectory().toString() + "/Download/" + mMcpeModFileName, 0);

        } else {
            // Reached when MOD_FILE_URL_1 is null or empty.
            Toast.makeText(mContext, "Error! Retry...!", Toast.LENGTH_SHORT).show();

        }


    }

    private void installTexture(){

    }

    /**
     * Only constructs the Dialog with the download style; it is not shown here, and each call
     * replaces the dialog held in mProgress.
     */
    private void initProgressDialog() {
        mProgress = new Dialog(mContext, R.style.dialog_download_style);


    }




    /**
     * Requests read and write storage together under code 5. The activity is checked first because
     * a request needs a live activity: a null or finishing activity makes this a no-op, and so
     * does a permission that is already granted.
     */
    public void initpermissions() {

        if (getActivity() != null && !getActivity().isFinishing()) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {


                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.READ_CONTACTS)) {


                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STORAGE);

                }
            }
        }


    }


    /**
     * The parameter mContext hides the field of the same name, so the dialog uses whichever
     * context the caller passes. The single neutral button starts the permission request and then
     * dismisses the dialog.
     */
    public void dialogGrantPermission(Context mContext, String title, String Message, String BtnNeutral) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle)
                .create();
        mAlertDialog.setMessage(Message);
        mAlertDialog.setTitle(title);
        mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, BtnNeutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initpermissions();
                dialog.dismiss();
            }
        });
        mAlertDialog.show();
    }


    public void downloadTexture() {

        // execute returns at once: doInBackground runs on a background thread and onPostExecute
        // later on the main thread, so the lines below run before that download finishes.
        new DownloadFileAsync().execute("");

        // Builds a new mProgress before it is handed to the importer below, the same as in
        // installMod.
        initProgressDialog();
        if ("" != null && !"".equalsIgnoreCase("")) {
            // Works like installMod, but uses ImportTextureFile and the target path <external
            // storage>/Download/<mTextureFile>.
            ImportTextureFile importMcpeTask = new ImportTextureFile(getActivity());

            importMcpeTask.importTexture("", mProgress, new OnDownloadCompleteListener() {
                @Override
                public void onDownloadFailure() {

                {
                        Toast.makeText(getContext(), "Error! Retry...!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDownloadComplete(int status) {

                }
            }, Environment.getExternalStorageDirectory().toString() + "/Download/" + mTextureFile, 0);

        } else {
            Toast.makeText(getContext(), "Error! Retry...!", Toast.LENGTH_SHORT).show();

        }


    }


    /**
     * Downloads the URL given as the first execute argument to games/com.mojang/<soundkey>, the
     * URL's last path segment, on external storage, then unpacks it into games/com.mojang/MCPE_MECH.
     * It is an inner class, so it keeps a reference to the fragment and reads soundkey and
     * mModSharedPrefs from it.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Handed from doInBackground to onPostExecute; AsyncTask makes field writes from the
         * background step visible to the main-thread step.
         */
        File soundfile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {
                // Takes the last path segment of the URL, as in onCreate. Because this writes the
                // outer fragment's field, soundkey changes for the whole fragment.
                soundkey = aurl[0].substring(aurl[0].lastIndexOf("/") + 1, aurl[0].length());
                // soundfile is assigned before any network call and cleared when the connection
                // or copy below fails, so onPostExecute sees null then.
                soundfile = new File(Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/" + soundkey);
                URL url = new URL(aurl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength returns -1 when the server sends no length; the value is only
                // logged and does not limit the copy.
                int lengthOfFile = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);

                // url.openStream opens a second connection, separate from the one used for the
                // length. Try-with-resources closes both streams even when the copy throws.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(soundfile)) {

                    // Copies in 1024-byte chunks and writes only the count each read returns. For
                    // a 2500-byte file the writes are 1024, 1024 and 452 bytes, and the loop ends
                    // when read returns -1.
                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
            } catch (Exception e) {
                // Any exception, including a bad URL or an I/O error, clears soundfile, so
                // onPostExecute neither unpacks nor sets the preference.
                e.toString();
                soundfile = null;
            }
            // The result is always null; onPostExecute depends on soundfile, not on this value.
            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String unused) {
            // mkdir creates only the last folder, MCPE_MECH. It returns false, and the result is
            // ignored, when the folder already exists or games/com.mojang is missing.
            File MCPEFolder = new File(Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/MCPE_MECH");
            MCPEFolder.mkdir();
            if (soundfile != null) {
                MCPEZipUtils.unpackZip(soundfile, MCPEFolder);
                // The "GunModSounds" flag is set to "OK" once the download worked.
                SharedPreferences.Editor editor = mModSharedPrefs.edit();
                // apply saves the flag to disk asynchronously; the in-memory preferences already
                // hold "OK" when apply returns.
                editor.putString("GunModSounds", "OK");
                editor.apply();
            }

        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Delivered on the main thread because installSelected shows dialogs and toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModEvent(ModEvent modEvent) {

        // Any ModEvent posted while the fragment is attached starts an install; the event's
        // contents are not read. The mod or texture choice comes from btn_mod_selected as it
        // stands at that moment.
        installSelected();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration follows attach and detach, not start and stop, so events still reach this
        // fragment while it is stopped. Each register call must be matched by the unregister in
        // onDetach, because registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
