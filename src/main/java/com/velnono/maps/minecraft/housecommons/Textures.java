/*
 * Two strings fixed at construction and carried as a Parcelable; AddonObject reads its list of
 * these through CREATOR.
 */
package com.velnono.maps.minecraft.housecommons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A texture choice of an addon: its name and the colour of its card in the chooser.
 */
public class Textures implements Parcelable {

    private String mTextureName;
    private String mTextureColor;

    /**
     * Stores both as given; nothing checks the form of the colour string.
     */
    public Textures(String textureName, String textureColor) {
        this.mTextureName = textureName;
        this.mTextureColor = textureColor;
    }

    /**
     * Reads the name then the colour, the order writeToParcel writes them; either may be null.
     */
    protected Textures(Parcel in) {
        mTextureName = in.readString();
        mTextureColor = in.readString();
    }

    public static final Creator<Textures> CREATOR = new Creator<Textures>() {
        @Override
        public Textures createFromParcel(Parcel in) {
            return new Textures(in);
        }

        @Override
        public Textures[] newArray(int size) {
            return new Textures[size];
        }
    };

    public String getTextureName() {
        return mTextureName;
    }

    public String getTextureColor() {
        return mTextureColor;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTextureName);
        dest.writeString(mTextureColor);
    }
}
