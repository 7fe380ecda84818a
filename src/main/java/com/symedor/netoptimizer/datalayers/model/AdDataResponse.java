/*
 * Carries a response holding an error flag, a list of AdData items, a privacy link string and an
 * optional ChangeStatus, and moves it between Android components through a Parcel. writeToParcel
 * and the Parcel constructor must handle the four fields in the same order, because a Parcel
 * stores no field names.
 */
package com.symedor.netoptimizer.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdDataResponse implements Parcelable {

    private boolean isError = false;


    /**
     * May stay null: writeTypedList records a null list as a marker and createTypedArrayList then
     * gives back null, so callers of getData must handle null.
     */
    private List<AdData> data = null;

    private String privacyUrl = "";

    private ChangeStatus changeStatus;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public boolean getIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    public List<AdData> getData() {
        return data;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.data);
        dest.writeString(this.privacyUrl);
        dest.writeParcelable(this.changeStatus, flags);
    }

    public AdDataResponse() {
    }

    protected AdDataResponse(Parcel in) {
        this.isError = in.readByte() != 0;
        this.data = in.createTypedArrayList(AdData.CREATOR);
        this.privacyUrl = in.readString();
        // writeParcelable stores the class name ahead of the object, so a null changeStatus comes
        // back as null. The ChangeStatus class loader is needed to find its CREATOR.
        this.changeStatus = in.readParcelable(ChangeStatus.class.getClassLoader());
    }

    public static final Creator<AdDataResponse> CREATOR = new Creator<AdDataResponse>() {
        @Override
        public AdDataResponse createFromParcel(Parcel source) {
            return new AdDataResponse(source);
        }

        @Override
        public AdDataResponse[] newArray(int size) {
            return new AdDataResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
