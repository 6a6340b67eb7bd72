/*
 * Has no public constructor: Gson fills desclist, and the Parcel constructor rebuilds the list
 * through DescriptionItem.CREATOR from what writeToParcel wrote with writeTypedList.
 */
package com.velnono.maps.minecraft.housecommons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The details of one catalogue item, read by Gson from jsonfiles/houseMapsDetailList.json, where
 * the item's id is its position.
 */
public class DescriptionObject implements Parcelable {

    private List<DescriptionItem> desclist;

    protected DescriptionObject(Parcel in) {
        desclist = in.createTypedArrayList(DescriptionItem.CREATOR);
    }

    public static final Creator<DescriptionObject> CREATOR = new Creator<DescriptionObject>() {
        @Override
        public DescriptionObject createFromParcel(Parcel in) {
            return new DescriptionObject(in);
        }

        @Override
        public DescriptionObject[] newArray(int size) {
            return new DescriptionObject[size];
        }
    };

    /**
     * Returns the held list itself, not a copy, so callers that edit it change this object.
     */
    public List<DescriptionItem> getDesclist() {
        return desclist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the DescriptionItem entries in list order, each through its own writeToParcel.
        dest.writeTypedList(desclist);
    }
}
