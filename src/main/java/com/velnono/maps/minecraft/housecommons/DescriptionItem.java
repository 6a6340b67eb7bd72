package com.velnono.maps.minecraft.housecommons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an item's details: HTML text and an image path, either "0" for none. Gson fills the
 * fields from jsonfiles/houseMapsDetailList.json by their names.
 */
public class DescriptionItem implements Parcelable {

    private String desc;
    private String imagePath;

    protected DescriptionItem(Parcel in) {
        desc = in.readString();
        imagePath = in.readString();
    }

    public static final Creator<DescriptionItem> CREATOR = new Creator<DescriptionItem>() {
        @Override
        public DescriptionItem createFromParcel(Parcel in) {
            return new DescriptionItem(in);
        }

        @Override
        public DescriptionItem[] newArray(int size) {
            return new DescriptionItem[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(imagePath);
    }
}
