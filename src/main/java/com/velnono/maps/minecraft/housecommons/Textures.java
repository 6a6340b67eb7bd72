package com.velnono.maps.minecraft.housecommons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A texture choice of an addon: its name and the colour of its card in the chooser.
 */
public class Textures implements Parcelable {

    private String mTexureName;
    private String mTexureColor;

    public Textures(String texureName, String texureColor) {
        this.mTexureName = texureName;
        this.mTexureColor = texureColor;
    }

    protected Textures(Parcel in) {
        mTexureName = in.readString();
        mTexureColor = in.readString();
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

    public String getTexureName() {
        return mTexureName;
    }

    public String getTexureColor() {
        return mTexureColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTexureName);
        dest.writeString(mTexureColor);
    }
}
