/*
 * Parcelable wrapper for one ad category's list, so the ads can travel in an Intent or Bundle; the
 * list is written and read back as a typed list in the same order.
 */
package com.symedor.netoptimizer.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One category of the ad payload with its ads.
 */
public class AdData implements Parcelable {
    private List<AdsOfThisCategory> adsOfThisCategory;

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.adsOfThisCategory);
    }

    public AdData() {
    }

    /**
     * Reads the list with AdsOfThisCategory.CREATOR, which must match the writeTypedList call in
     * writeToParcel.
     */
    protected AdData(Parcel in) {
        this.adsOfThisCategory = in.createTypedArrayList(AdsOfThisCategory.CREATOR);
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }
}
