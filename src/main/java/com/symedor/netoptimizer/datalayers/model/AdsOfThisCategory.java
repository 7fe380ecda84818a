/*
 * Parcelable holder for one ad entry's three strings, which the ad screens read through the
 * getters.
 */
package com.symedor.netoptimizer.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One advertised app: its name, logo URL and store link.
 */
public class AdsOfThisCategory implements Parcelable {
    private String appName;
    private String appLogo;
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    /**
     * Write order is appName, appLogo, playStoreUrl. The Parcel constructor must read in that same
     * order, or the fields come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.appLogo);
        dest.writeString(this.playStoreUrl);
    }

    public AdsOfThisCategory() {
    }

    /**
     * Mirrors writeToParcel; null strings survive the round trip because readString returns null
     * for a written null.
     */
    protected AdsOfThisCategory(Parcel in) {
        this.appName = in.readString();
        this.appLogo = in.readString();
        this.playStoreUrl = in.readString();
    }

    public static final Creator<AdsOfThisCategory> CREATOR = new Creator<AdsOfThisCategory>() {
        @Override
        public AdsOfThisCategory createFromParcel(Parcel source) {
            return new AdsOfThisCategory(source);
        }

        @Override
        public AdsOfThisCategory[] newArray(int size) {
            // The array comes back with null slots for the parcel framework to fill.
            return new AdsOfThisCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
