/*
 * Holds five strings set once, by the constructor or by reading a Parcel, with getters and no
 * setters, so an AdObject does not change after it is built. Android rebuilds one through CREATOR,
 * which calls the Parcel constructor; that constructor reads the strings in the same order
 * writeToParcel writes them: id, name, image, category, description.
 */
package com.velnono.maps.minecraft.housecommons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app from the cross-promotion list: its package id, name, image, category (the
 * entry's value) and description.
 */
public class AdObject implements Parcelable {

    private String mAdId;
    private String mAdName;
    private String mAdImage;
    private String mAdCategory;
    private String mDescription;

    public AdObject(String adId, String adName, String adImage, String adCategory, String description) {
        this.mAdId = adId;
        this.mAdName = adName;
        this.mAdImage = adImage;
        this.mAdCategory = adCategory;
        this.mDescription = description;
    }

    /**
     * Reads must stay in the order writeToParcel writes; swapping two lines would put, say, the
     * name into the id field without any error.
     */
    protected AdObject(Parcel in) {
        mAdId = in.readString();
        mAdName = in.readString();
        mAdImage = in.readString();
        mAdCategory = in.readString();
        mDescription = in.readString();
    }

    public static final Creator<AdObject> CREATOR = new Creator<AdObject>() {
        @Override
        public AdObject createFromParcel(Parcel in) {
            return new AdObject(in);
        }

        @Override
        public AdObject[] newArray(int size) {
            return new AdObject[size];
        }
    };

    public String getmAdId() {
        return mAdId;
    }

    public String getmAdName() {
        return mAdName;
    }

    public String getmAdImage() {
        return mAdImage;
    }

    public String getAdCategory() {
        return mAdCategory;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null; writeString and readString carry a null across as null.
        dest.writeString(mAdId);
        dest.writeString(mAdName);
        dest.writeString(mAdImage);
        dest.writeString(mAdCategory);
        dest.writeString(mDescription);
    }
}
