/*
 * Holds the values of a status-change notice (description, button label, store link, logo string
 * and a changed flag) and serialises them through a Parcel. It can travel inside AdDataResponse or
 * on its own. The write and read methods keep one fixed order, which differs from the order the
 * fields are declared in.
 */
package com.symedor.netoptimizer.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeStatus implements Parcelable {
    private String buttonText;
    private String playStoreUrl;
    private String appLogo;
    /**
     * Defaults to false when the object is built with the no-argument constructor.
     */
    private boolean isStatusChanged;

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public boolean getIsStatusChanged() {
        return isStatusChanged;
    }

    public void setIsStatusChanged(boolean isStatusChanged) {
        this.isStatusChanged = isStatusChanged;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is description, button text, store URL, logo, then the flag. The Parcel
        // constructor reads in exactly this order, so moving a line here without moving its match
        // there shifts every later value.
        dest.writeString(this.description);
        dest.writeString(this.buttonText);
        dest.writeString(this.playStoreUrl);
        dest.writeString(this.appLogo);
        dest.writeByte(this.isStatusChanged ? (byte) 1 : (byte) 0);
    }

    public ChangeStatus() {
    }

    protected ChangeStatus(Parcel in) {
        this.description = in.readString();
        this.buttonText = in.readString();
        this.playStoreUrl = in.readString();
        this.appLogo = in.readString();
        // A byte written as 1 reads back as true, and 0 reads back as false.
        this.isStatusChanged = in.readByte() != 0;
    }

    public static final Creator<ChangeStatus> CREATOR = new Creator<ChangeStatus>() {
        @Override
        public ChangeStatus createFromParcel(Parcel source) {
            return new ChangeStatus(source);
        }

        @Override
        public ChangeStatus[] newArray(int size) {
            return new ChangeStatus[size];
        }
    };
}
