/*
 * Carries one catalogue item as a Parcelable: the constructor or the Parcel constructor fills the
 * fields, getters hand them out, and only the extra icon can change afterwards, through
 * setAddonExtraIcon. writeToParcel and the Parcel constructor move the ten fields in one fixed
 * order of ints, strings, a string list and a typed Textures list, and each must follow the
 * other's order exactly. The nested Textures entries are rebuilt through Textures.CREATOR.
 */
package com.velnono.maps.minecraft.housecommons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A map or addon of the catalogue. The texture urls and the texture names line up entry by entry;
 * the id is the item's position in the details list.
 */
public class AddonObject implements Parcelable {

    private int mAddonId;
    private String mAddonName;
    private String mAddonType;
    private int mAddonIcon;
    private String mAddonUrlBehavior;
    private ArrayList<String> mAddonUrlTextures;
    private String mAddonDescription;
    private ArrayList<Textures> mAddonTextures;
    private String mAddonExtraGuide;
    /**
     * Not set by the constructor, so it stays 0 until setAddonExtraIcon is called; it is still
     * parceled, last.
     */
    private int mAddonExtraIcon;

    public AddonObject(int addonId, String addonName, String addonType, int addonIcon, String addonUrlBehavior,
                       ArrayList<String> addonUrlTextures, String addonDescription, ArrayList<Textures> addonTextures,
                       String addonExtraGuide) {
        this.mAddonId = addonId;
        this.mAddonName = addonName;
        this.mAddonType = addonType;
        this.mAddonIcon = addonIcon;
        this.mAddonUrlBehavior = addonUrlBehavior;
        // The list passed in is stored as is, not copied, so later changes by the caller show
        // here.
        this.mAddonUrlTextures = addonUrlTextures;
        this.mAddonDescription = addonDescription;
        this.mAddonTextures = addonTextures;
        this.mAddonExtraGuide = addonExtraGuide;
    }

    protected AddonObject(Parcel in) {
        mAddonId = in.readInt();
        mAddonName = in.readString();
        mAddonType = in.readString();
        mAddonIcon = in.readInt();
        mAddonUrlBehavior = in.readString();
        mAddonUrlTextures = in.createStringArrayList();
        mAddonDescription = in.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        mAddonTextures = in.createTypedArrayList(Textures.CREATOR);
        mAddonExtraGuide = in.readString();
        mAddonExtraIcon = in.readInt();
    }

    public static final Creator<AddonObject> CREATOR = new Creator<AddonObject>() {
        @Override
        public AddonObject createFromParcel(Parcel in) {
            return new AddonObject(in);
        }

        @Override
        public AddonObject[] newArray(int size) {
            return new AddonObject[size];
        }
    };

    public int getAddonId() {
        return mAddonId;
    }

    public String getAddonName() {
        return mAddonName;
    }

    /**
     * The name a map is installed under, shown in the installed message.
     */
    public String getMapName() {
        // Gives the same value as getAddonName; the one name field serves both.
        return mAddonName;
    }

    public String getAddonType() {
        return mAddonType;
    }

    public int getAddonIcon() {
        return mAddonIcon;
    }

    public String getAddonUrlBehavior() {
        return mAddonUrlBehavior;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object.
     */
    public ArrayList<String> getAddonUrlTextures() {
        return mAddonUrlTextures;
    }

    public String getAddonDescription() {
        return mAddonDescription;
    }

    public ArrayList<Textures> getAddonTextures() {
        return mAddonTextures;
    }

    public String getAddonExtraGuide() {
        return mAddonExtraGuide;
    }

    public int getAddonExtraIcon() {
        return mAddonExtraIcon;
    }

    public void setAddonExtraIcon(int addonExtraIcon) {
        this.mAddonExtraIcon = addonExtraIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAddonId);
        dest.writeString(mAddonName);
        dest.writeString(mAddonType);
        dest.writeInt(mAddonIcon);
        dest.writeString(mAddonUrlBehavior);
        // writeStringList keeps the entries' order, so url i still lines up with texture name i
        // after parceling.
        dest.writeStringList(mAddonUrlTextures);
        dest.writeString(mAddonDescription);
        dest.writeTypedList(mAddonTextures);
        dest.writeString(mAddonExtraGuide);
        dest.writeInt(mAddonExtraIcon);
    }
}
