/*
 * Shows one addon or map passed in by the launching intent, lists its guide entries, and installs
 * it into the game's storage folders. A press on the install button first checks the network, then
 * may show a rating dialog or an interstitial ad from the shared ad manager on HouseApplication.
 * When that ad closes, onAdClosed carries the install on through applyMCPEAddonMap. That method
 * checks that the game is installed, the item type and the storage permission, then hands URLs and
 * target paths to the download helpers. Their completion callback opens playGame's launch dialog,
 * or only a toast when the visible flag kept by onResume, onStop and onDestroy is false.
 */
package com.velnono.maps.minecraft;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.maps.minecraft.housecommons.AddonObject;
import com.velnono.maps.minecraft.housecommons.DescriptionObject;
import com.velnono.maps.minecraft.housecommons.RecyclerViewClickTool;
import com.velnono.maps.minecraft.housecommons.Textures;
import com.velnono.maps.minecraft.housefragments.adapters.AddonDetailsAdapter;
import com.velnono.maps.minecraft.housefragments.adapters.TexturesListAdapter;
import com.velnono.maps.minecraft.utils.CommonUtils;
import com.velnono.maps.minecraft.utils.DialogUtils;
import com.velnono.maps.minecraft.utils.NetUtils;
import com.velnono.maps.minecraft.utils.adutils.AdsListenerOther;
import com.velnono.maps.minecraft.utils.adutils.AdsManagerOther;
import com.velnono.maps.minecraft.utils.downloadutils.ApplyMcpeBehavior;
import com.velnono.maps.minecraft.utils.downloadutils.ApplyMcpeTexture;
import com.velnono.maps.minecraft.utils.downloadutils.OnDownloadCompleteListener;

import java.util.ArrayList;

/**
 * Implements AdsListenerOther so that initRequiredCode can register this screen with the shared ad
 * manager and get onAdClosed once an interstitial is dismissed.
 */
public class HouseDetailsActivity extends AppCompatActivity implements AdsListenerOther {


    private Button mButtonInstall;
    RecyclerView guideRV;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private RecyclerView rvTextures;
    private Dialog mProgress;
    /**
     * Item read once in onCreate from the intent extra keyed by the addon_key string resource; its
     * URL lists drive every download path below.
     */
    private AddonObject mObject;
    private SharedPreferences mAddonSharedPrefs;
    /**
     * Last path segments of the first texture URL and of the behavior URL, appended to the
     * external Download folder to form each download's local file path; applyMcpeAddon replaces
     * the texture name for the entry it uses.
     */
    private String mAddonTextureFileName, mAddonBehaviorFileName;
    /**
     * When true, the next onAdClosed launches the game instead of starting an install.
     */
    private boolean isGameOpened = false;

    private DescriptionObject mObjectDetails;
    /**
     * True from onResume until onStop or onDestroy; playGame shows its dialog only while this is
     * true and falls back to a toast otherwise.
     */
    private boolean visible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_details);
        // Both extras are read with keys from string resources, so the launching screen must put
        // them under the same keys.
        mObject = getIntent().getParcelableExtra(getString(R.string.addon_key));
        mObjectDetails = getIntent().getParcelableExtra(getString(R.string.addon_details_key));
        setActionBarTitle(mObject.getAddonName());
        // Order matters: initRequiredCode derives file names, registers the ad listener, asks for
        // permission and wires the button, and initDetailsList then fills the guide list from
        // mObjectDetails.
        initRequiredCode();
        initDetailsList();
    }

    private void initRequiredCode() {
        mAddonSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (mObject != null) {
            // Takes the text after the last slash of entry 0. For example, "dir/a.zip" gives
            // lastIndexOf 3, so substring(4) yields "a.zip". The behavior URL on the next line is
            // cut the same way.
            mAddonTextureFileName = mObject.getAddonUrlTextures().get(0).substring(mObject.getAddonUrlTextures().get(0).lastIndexOf("/") + 1, mObject.getAddonUrlTextures().get(0).length());
            mAddonBehaviorFileName = mObject.getAddonUrlBehavior().substring(mObject.getAddonUrlBehavior().lastIndexOf("/") + 1, mObject.getAddonUrlBehavior().length());

        }
        mButtonInstall = findViewById(R.id.btn_addon_install);
        if (mObject != null) {
            // The type is compared without regard to case, and any value other than "addon" is
            // treated as a map, both here and in applyMCPEAddonMap.
            if (mObject.getAddonType().equalsIgnoreCase("addon")) {
                mButtonInstall.setText(this.getString(R.string.install_f) + " Addon");
            } else {
                mButtonInstall.setText(this.getString(R.string.install_f) + " Map");
            }
        }


        // Makes this activity the manager's listener. onDestroy clears it, and onRestart replaces
        // it with an anonymous listener that has the same logic.
        HouseApplication.managerOther.setAdlistener(this);
        // Asks for storage permission up front, so isPermissionGranted can already be set before
        // the first install on API 23 and later; the returned value is not used here.
        GetPermissions(this);
        initListeners();
    }

    /**
     * Nothing happens on load; the install flow reacts only when an ad is closed.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {
        // After a closed ad, either the game is launched, when isGameOpened was set, or the
        // install that the ad interrupted is carried on.
        if (isGameOpened) {
            isGameOpened = false;
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity, hence the null check before starting it.
            Intent mIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
            if (mIntent != null) {
                startActivity(mIntent.addCategory(Intent.CATEGORY_LAUNCHER));
            }

        } else {
            applyMCPEAddonMap();
        }
    }

    private void initDetailsList() {
        guideRV = findViewById(R.id.rv_gun_addon_details);
        // Span count 1 gives one vertical column.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // The adapter gets the description list from the second intent extra; mObjectDetails is
        // used here without a null check, so that extra must be present.
        AddonDetailsAdapter guideAdapter = new AddonDetailsAdapter(mObjectDetails.getDesclist(), this, " Guide");

        guideRV.setAdapter(guideAdapter);
        guideRV.setLayoutManager(staggeredGridLayoutManager);
    }

    public void setActionBarTitle(String title) {
        // Action bar
        Toolbar toolbar = findViewById(R.id.addon_toolbar);
        // The built-in title is cleared so that only the custom TextView inside the toolbar shows
        // the name. The up arrow enabled below is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView textView = toolbar.findViewById(R.id.addon_toolbar_title);
        textView.setText(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out animation as the toolbar up arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows only the up arrow.
        return true;
    }

    /**
     * Decision path of an install. An addon with more than one texture URL opens the picker, whose
     * click repeats these checks for the chosen entry; a single URL goes to applyMcpeAddon(0); any
     * other type goes to applyMcpeMap. On API 23 and later, a missing permission flag only
     * triggers a new request, so the user must press install again after granting. Lower levels
     * skip the runtime check.
     */
    private void applyMCPEAddonMap() {
        if (isPeInstalled()) {
            if (mObject != null) {
                if (mObject.getAddonType().equalsIgnoreCase("addon")) {
                    if (mObject.getAddonUrlTextures().size() > 1) {
                        texturesListDialog(this);
                    } else {
                        if (NetUtils.isNetExists(this)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isPermissionGranted) {
                                    applyMcpeAddon(0);
                                } else {
                                    GetPermissions(this);
                                }
                            } else {
                                applyMcpeAddon(0);
                            }

                        } else
                            DialogUtils.dialogError(this, getString(R.string.net_error_msg), getString(R.string.app_network_error_msg), "OK");

                    }
                } else {
                    if (NetUtils.isNetExists(this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isPermissionGranted) {
                                applyMcpeMap();
                            } else {
                                GetPermissions(this);
                            }
                        } else {
                            applyMcpeMap();
                        }
                    } else
                        DialogUtils.dialogError(this, getString(R.string.net_error_msg), getString(R.string.app_network_error_msg), "OK");
                }

            }
        } else {
            // The game is not found, so a dialog offering to install it is shown instead of
            // downloading.
            DialogUtils.dialogInstallMCPE(this, getString(R.string.app_mcpe_error_title), getString(R.string.app_mcpe_error), getString(R.string.install));
        }
    }



    /**
     * Downloads the first texture URL to Download/mAddonTextureFileName with the worlds folder as
     * destination and type 0. The helper reports the type back as addonInt, and playGame maps 0 to
     * the map-installed message.
     */
    private void applyMcpeMap() {
        if (mObject != null) {
            // A new progress dialog is created for each download and handed to the helper through
            // mProgress.
            createMainProgressDialog();
            new ApplyMcpeTexture().applyTexture(this, mObject.getAddonUrlTextures().get(0), mProgress, new OnDownloadCompleteListener() {
                @Override
                public void onDownloadComplete(int addonInt) {

                    // playGame runs only if the game is still found installed when the download
                    // completes.
                    if (isPeInstalled())
                        playGame(addonInt);
                }

                @Override
                public void onDownloadFailure() {
                    // Uses the application context, so the toast does not depend on this
                    // activity's window.
                    Toast.makeText(getApplicationContext(), "Error. Retry!", Toast.LENGTH_SHORT).show();
                }
            }, Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonTextureFileName, Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/", 0);
        } else
            Toast.makeText(this, "Error! Retry...!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Copies the item's texture descriptions into a new list and shows them in a one-column list.
     * The clicked position is then used as an index into getAddonUrlTextures, so both lists must
     * line up entry by entry.
     */
    public void texturesListDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        ArrayList<Textures> texturesList = new ArrayList<>();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mObject != null) {
            for (int i = 0; i < mObject.getAddonTextures().size(); i++) {
                texturesList.add(mObject.getAddonTextures().get(i));
            }
        }
        rvTextures = dialog.findViewById(R.id.rv_dialog_textures);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvTextures.setHasFixedSize(true);
        rvTextures.setLayoutManager(staggeredGridLayoutManager);
        TexturesListAdapter texturesAdapter = new TexturesListAdapter(texturesList, this);
        rvTextures.setAdapter(texturesAdapter);
        // creating reyclerview onitem  click  listener
        RecyclerViewClickTool.addTo(rvTextures).setOnItemClickListener(new RecyclerViewClickTool.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Closes the picker first, then runs the same checks as applyMCPEAddonMap, with
                // the network checked before the game, and uses the chosen position.
                dialog.dismiss();
                if (NetUtils.isNetExists(HouseDetailsActivity.this)) {
                    // download here
                    if (isPeInstalled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (isPermissionGranted) {
                                applyMcpeAddon(position);
                            } else {
                                GetPermissions(HouseDetailsActivity.this);
                            }
                        } else {
                            applyMcpeAddon(position);
                        }
                    } else {
                        DialogUtils.dialogInstallMCPE(HouseDetailsActivity.this, getString(R.string.app_mcpe_error_title), getString(R.string.app_mcpe_error), getString(R.string.install));
                    }
                } else {
                    DialogUtils.dialogError(HouseDetailsActivity.this, getString(R.string.net_error_msg), getString(R.string.app_network_error_msg), "OK");
                }


            }
        });
        dialog.show();
    }

    /**
     * Install button flow. When HouseApplication.value is 1 and rating is enabled, only the rating
     * dialog appears and nothing installs. When rating is enabled otherwise, a loaded interstitial
     * is shown and onAdClosed continues the install. If no ad is loaded, the install starts at
     * once. When rating is disabled, the install starts without any ad.
     */
    private void initListeners() {
        mButtonInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetUtils.isNetExists(HouseDetailsActivity.this)) {
                    if (HouseApplication.value == 1 && CommonUtils.isRatingEnabled(mAddonSharedPrefs)) {
                        DialogUtils.dialogAppRating(HouseDetailsActivity.this, "Install Addon?", "Please Rate this App to remove Ads.", mAddonSharedPrefs);
                    } else {
                        if (CommonUtils.isRatingEnabled(mAddonSharedPrefs)) {
                            if (HouseApplication.managerOther.isAdLoaded()) {
                                HouseApplication.managerOther.showInterstitial();
                            } else {
                                // A new interstitial load is started only when the manager is idle
                                // and not already loading, so repeated presses do not queue
                                // duplicate requests.
                                if (AdsManagerOther.myAdStatus == AdsManagerOther.AdsState.STATE_IDL && !HouseApplication.managerOther.isAdLoading()) {
                                    HouseApplication.managerOther.loadInterStitial();
                                }
                                applyMCPEAddonMap();
                            }
                        } else {
                            applyMCPEAddonMap();
                        }
                    }
                } else {
                    DialogUtils.dialogError(HouseDetailsActivity.this, getString(R.string.net_error_msg), getString(R.string.app_network_error_msg), "OK");
                }
            }
        });

    }


    /**
     * Reports installed only when the package lookup succeeds and its sourceDir equals
     * publicSourceDir, ignoring case. A missing package throws NameNotFoundException, which is
     * caught and gives false.
     */
    public boolean isPeInstalled() {
        boolean isPeInstalled = false;

        try {
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo("com.mojang.minecraftpe", 0);
            if (applicationInfo.sourceDir.equalsIgnoreCase(applicationInfo.publicSourceDir)) {
                isPeInstalled = true;
            } else {
                isPeInstalled = false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isPeInstalled = false;
        }
        return isPeInstalled;
    }

    /**
     * Type 0 formats the map message with ": " plus the map name, or with an empty string when no
     * name exists; for example, the name "Castle" passes ": Castle". Any other type uses the addon
     * message. The dialog then offers to open the game.
     */
    public void playGame(int type) {
        String playGameMessage;
        if (type == 0) {
            if (mObject != null && mObject.getMapName() != null) {
                playGameMessage = String.format(getString(R.string.dialog_map_installed_message_mm), ": " + mObject.getMapName());
            } else {
                playGameMessage = String.format(getString(R.string.dialog_map_installed_message_mm), "");
            }
        } else {
            playGameMessage = getString(R.string.dialog_addon_installed_message_mm);
        }
        // A finishing activity gets no dialog, only a toast with the same message.
        if(!isFinishing()) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.d_play_game);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTextDLTitle = dialog.findViewById(R.id.d_play_title);
        TextView mTextDLDesc = dialog.findViewById(R.id.d_play_desc_mm);
        TextView mTextDLMCPENote = dialog.findViewById(R.id.d_play_note);
        ImageView mTvDlImage = dialog.findViewById(R.id.d_play_img);
        TextView mTextDLOtherDesc = dialog.findViewById(R.id.d_play_other_desc);
        Button mButtonDLOk = dialog.findViewById(R.id.btn_d_play_ok);
        Button mButtonDLCancel = dialog.findViewById(R.id.btn_d_play_cancel);

        mTextDLTitle.setText(getString(R.string.dialog_play_game_title));

        mTextDLDesc.setText(playGameMessage);
        // The extra image and guide text are shown only when the icon resource id is non-zero. An
        // empty guide string falls back to the default guide note.
        if (mObject != null && mObject.getAddonExtraIcon() != 0) {
            if (!mObject.getAddonExtraGuide().equalsIgnoreCase("")) {
                mTextDLOtherDesc.setText(mObject.getAddonExtraGuide());
            } else {
                mTextDLOtherDesc.setText(getString(R.string.dialog_guide_note_mm));
            }

            mTvDlImage.setBackgroundResource(mObject.getAddonExtraIcon());
            mTextDLOtherDesc.setVisibility(View.VISIBLE);
            mTvDlImage.setVisibility(View.VISIBLE);
        }

        mTextDLMCPENote.setText(getString(R.string.dialog_mcpe_install_msg_mm));
        mTextDLMCPENote.setVisibility(View.VISIBLE);

        mButtonDLOk.setText(getString(R.string.dialog_btn_ok));
        mButtonDLCancel.setText(getString(R.string.dialog_btn_later));

        mButtonDLOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK re-enables the install button and launches the game if it is still installed;
                // otherwise a toast asks the user to install it.
                mButtonInstall.setEnabled(true);
                isGameOpened = true;
                dialog.dismiss();
                isGameOpened = false;
                if (isPeInstalled()) {
                    Intent mIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (mIntent != null) {
                        startActivity(mIntent.addCategory(Intent.CATEGORY_LAUNCHER));
                    }
                } else {
                    Toast.makeText(HouseDetailsActivity.this, "Install Minecraft PE", Toast.LENGTH_LONG).show();
                }
            }
        });

        mButtonDLCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            // After onStop the flag is false, so a toast replaces the dialog. A BadTokenException
            // from a window that is gone also falls back to the toast.
            if(visible) {
                dialog.show();
            }else{
                Toast.makeText(this,playGameMessage,Toast.LENGTH_LONG)
                        .show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            Toast.makeText(this,playGameMessage,Toast.LENGTH_LONG)
                    .show();
        }

    }else {
        Toast.makeText(this,playGameMessage,Toast.LENGTH_LONG)
                .show();
    }


    }

    @Override
    protected void onDestroy() {
        // Cleared before the listener is removed, so a late download callback will not try to show
        // the dialog.
        visible = false;
        // The shared manager must not call back into this screen once it is gone.
        HouseApplication.managerOther.setAdlistener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so a download that completes while this screen is in front shows
        // the full dialog.
        visible = true;
    }

    @Override
    protected void onStop() {
        // From here on, playGame only shows toasts until the next onResume.
        visible = false;
        super.onStop();
    }

    /**
     * The index selects the texture URL; it is 0 from applyMCPEAddonMap or the picker position.
     * Each download here passes type 1, which playGame maps to the addon message. Destinations are
     * the behavior_filepath_mm and texture_filepath_mm resources, appended to the external storage
     * root.
     */
    private void applyMcpeAddon(int index) {
        String mUrl = mObject.getAddonUrlTextures().get(index);
        // An entry of "0" means the addon has a behavior pack alone: a single applyTexture call
        // fetches it into the behavior folder. Any other entry starts a behavior download and then
        // a texture download.
        if (mUrl.equalsIgnoreCase("0")) {
            createMainProgressDialog();
            new ApplyMcpeTexture().applyTexture(HouseDetailsActivity.this, mObject.getAddonUrlBehavior(), mProgress, new OnDownloadCompleteListener() {
                @Override
                public void onDownloadComplete(int addonInt) {

                    if (isPeInstalled())
                        playGame(addonInt);
                }

                @Override
                public void onDownloadFailure() {
                    Toast.makeText(getApplicationContext(), "Error. Retry!", Toast.LENGTH_SHORT).show();
                }
            }, Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonBehaviorFileName, Environment.getExternalStorageDirectory().toString() + getString(R.string.behavior_filepath_mm), 1);
        } else {
            // This replaces the name computed from entry 0 in initRequiredCode with the chosen
            // entry's last path segment. For example, "files/pack.zip" gives "pack.zip". A URL
            // without "/" gives lastIndexOf -1, so the whole string is kept.
            mAddonTextureFileName = mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());
            new ApplyMcpeBehavior().applyBehavior(mObject.getAddonUrlBehavior(), new OnDownloadCompleteListener() {
                // Completion of the behavior download does nothing; the texture download started
                // right after it does not wait for this callback.
                @Override
                public void onDownloadComplete(int addonInt) {
                }

                @Override
                public void onDownloadFailure() {
                    Toast.makeText(getApplicationContext(), "Error. Retry!", Toast.LENGTH_SHORT).show();
                }
            }, Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonBehaviorFileName, Environment.getExternalStorageDirectory().toString() + getString(R.string.behavior_filepath_mm), 1);
            // The behavior download above gets no progress dialog, and only its failure is shown.
            // Only completion of the texture download leads to playGame.
            createMainProgressDialog();
            new ApplyMcpeTexture().applyTexture(HouseDetailsActivity.this, mUrl, mProgress, new OnDownloadCompleteListener() {
                @Override
                public void onDownloadComplete(int addonInt) {

                    if (isPeInstalled())
                        playGame(addonInt);
                }

                @Override
                public void onDownloadFailure() {
                    Toast.makeText(getApplicationContext(), "Error. Retry!", Toast.LENGTH_SHORT).show();
                }
            }, Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonTextureFileName, Environment.getExternalStorageDirectory().toString() + getString(R.string.texture_filepath_mm), 1);
        }
    }

    /**
     * Replaces mProgress on every call, so each download holds its own dialog and the field keeps
     * only the latest one.
     */
    private void createMainProgressDialog() {
        mProgress = new Dialog(this, R.style.dialog_download_style);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers a listener after the activity returns from being stopped. Its body repeats
        // onAdClosed, reading and writing the same outer isGameOpened field.
        HouseApplication.managerOther.setAdlistener(new AdsListenerOther() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                if (isGameOpened) {
                    isGameOpened = false;
                    Intent mIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (mIntent != null) {
                        startActivity(mIntent.addCategory(Intent.CATEGORY_LAUNCHER));
                    }

                } else {
                    applyMCPEAddonMap();
                }
            }
        });
    }


    /**
     * Request code that onRequestPermissionsResult matches to find the storage permission result.
     */
    private static final int REQUEST_WRITE_STORAGE = 212;

    /**
     * Stays false until GetPermissions finds the permission held or the result callback reports it
     * granted. Below API 23 it is never set, which is why the callers skip it there.
     */
    private boolean isPermissionGranted;

    /**
     * Returns true only on API 23 and later when storage permission is already held, and sets the
     * flag then. Otherwise it returns false, after showing a rationale dialog or requesting
     * directly. Callers ignore the return value and read isPermissionGranted instead.
     */
    private boolean GetPermissions(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Permission to access the SD-CARD is required for this app to Download Map. Please grant permission...!");
                    builder.setPositiveButton(R.string.grantPermission, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            {
                                // Requests the same two-permission array as the direct path, so
                                // the result indexes line up in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_WRITE_STORAGE);
                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);

                }

            } else {
                isPermissionGranted = true;
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // Results follow the order of the request array: index 0 is ACCESS_COARSE_LOCATION
                // and index 1 is WRITE_EXTERNAL_STORAGE. The flag follows the storage result.
                if (grantResults.length != 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                } else {

                    isPermissionGranted = false;
                    // A denied request leaves the flag false, so the next install attempt asks
                    // again.
                    Toast.makeText(this, "Permission is Required to GetMcpeMap.Enable Permission and restart App...!", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow finishes the screen with the same animation as the back button.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

}
