/*
 * Shows three sections in a ViewFlipper, each with its fragment in its own container, and switches
 * between them with sliding animations whose direction depends on the tapped segment. onCreate
 * reads the ad list sent by the splash screen, then sets up animations, the click listener, the
 * fragments and the ad listener. The first ad in that list becomes the arguments of all three
 * fragments. Closing an interstitial posts one EventBus event chosen by the application's current
 * section tag. On restart a new interstitial is requested and the listener is registered again.
 */
package com.velnono.maps.minecraft;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housecommons.AddonEvent;
import com.velnono.maps.minecraft.housecommons.MapEvent;
import com.velnono.maps.minecraft.housecommons.ModEvent;
import com.velnono.maps.minecraft.housefragments.HouseAddonFragment;
import com.velnono.maps.minecraft.housefragments.HouseMapFragment;
import com.velnono.maps.minecraft.housefragments.HouseModFragment;
import com.velnono.maps.minecraft.utils.adutils.AdsListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts a ViewFlipper of three sections (maps, addons, mods) driven by a segmented button group,
 * adds their fragments, and on interstitial close posts an EventBus event for the current section.
 */
public class HouseMainActivity extends AppCompatActivity {
    private ViewFlipper myViewFlipperMM;
    private SegmentedButtonGroup sbGroupMM;
    /**
     * Loaded once in initFlipperAnims. The in-from-right and out-to-left pair serves forward moves
     * and is the default; the other pair serves moves to the same or a lower position.
     */
    private Animation move_in_right, move_in_left, move_out_right, move_out_left;
    /**
     * Holds the position last tapped. It starts at 0 to match the first child and is compared with
     * the next tap to pick the slide direction.
     */
    private int currentPos = 0;

    private ArrayList<AdObject> adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_main);
        myViewFlipperMM = findViewById(R.id.viewflipper_mm);
        sbGroupMM = findViewById(R.id.sb_main_mm);
        adData = new ArrayList<>();
        // The extra key is the same string resource the splash screen uses for its list, and the
        // list read here replaces the empty one made above.
        adData = getIntent().getParcelableArrayListExtra(getString(R.string.current_ad));
        // Must run before any click can arrive, because the click handler reads the four animation
        // fields.
        initFlipperAnims();
        initListeners();
        initFragments();
        // Registered here so that closing an interstitial while this screen is open posts a
        // section event.
        setAdsListener();
    }

    private void initFragments() {
        HouseMapFragment mapFragment = new HouseMapFragment();
        HouseAddonFragment addonFragment = new HouseAddonFragment();
        HouseModFragment modFragment = new HouseModFragment();
        // Only the first ad is handed on, under "adData1". An empty list leaves the fragments
        // without arguments.
        if (adData.size() > 0) {
            Bundle extras = new Bundle();
            // All three fragments share this one Bundle.
            extras.putParcelable("adData1", adData.get(0));
            mapFragment.setArguments(extras);
            addonFragment.setArguments(extras);
            modFragment.setArguments(extras);
        }
        // Adds all three fragments in one transaction. commitAllowingStateLoss commits even after
        // state has been saved, and in that case the transaction may not survive a restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_map_container_mm, mapFragment)
                .add(R.id.fl_addon_container_mm, addonFragment)
                .add(R.id.fl_mod_container_mm, modFragment).commitAllowingStateLoss();
    }

    private void initFlipperAnims() {
        move_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        move_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        move_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        move_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        // Gives the flipper the forward pair before the first click.
        myViewFlipperMM.setInAnimation(move_in_right);
        myViewFlipperMM.setOutAnimation(move_out_left);
    }

    private void initListeners() {
        sbGroupMM.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                // A higher position slides forward, anything else slides back. Each click shows
                // the child at the tapped position.
                if (currentPos < position) {//swipe left
                    myViewFlipperMM.setInAnimation(move_in_right);
                    myViewFlipperMM.setOutAnimation(move_out_left);
                    // The button position is used directly as the flipper child index, so the
                    // button order must match the child order in the layout.
                    myViewFlipperMM.setDisplayedChild(position);
                } else {
                    // swipe right
                    myViewFlipperMM.setInAnimation(move_in_left);
                    // A tap on the segment already shown also lands here. It sets the backward
                    // pair and redisplays the same child.
                    myViewFlipperMM.setOutAnimation(move_out_right);
                    myViewFlipperMM.setDisplayedChild(position);
                }
                currentPos = position;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the application-wide ad manager for a new interstitial, then registers this
        // screen's close listener on it again.
        HouseApplication.getInstance().getAdManager().loadInterStitial();
        setAdsListener();
    }

    private void setAdsListener() {
        HouseApplication.getInstance().getAdManager().setAdlistener(new AdsListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                // sCurrentTag is a static read at the moment the ad closes. If it matches none of
                // the three tags, no event is posted.
                if(HouseApplication.sCurrentTag==HouseApplication.CurrentTag.AddonTag){
                      EventBus.getDefault().post(new AddonEvent());
                }else if(HouseApplication.sCurrentTag==HouseApplication.CurrentTag.MapTag){
                    EventBus.getDefault().post(new MapEvent());
                }else if(HouseApplication.sCurrentTag==HouseApplication.CurrentTag.ModTag){
                    EventBus.getDefault().post(new ModEvent());
                }
            }
        });
    }
}
