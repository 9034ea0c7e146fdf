/*
 * Carries the signDataId and qrCode returned when auto-signing is opened. The bean can be printed
 * as JSON and passed between components as a Parcelable. Getters replace null with "" and store
 * it. The parcel order signDataId, qrCode must match in writeToParcel, readFromParcel and the
 * Parcel constructor.
 */
package com.tortano.ui.view.business.bjca.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortano.http.gson.GsonUtil;

public class BjcaOpenAutoSignStatusBean implements Parcelable {

    private String signDataId;
    private String qrCode;

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getSignDataId() {
        // Persists "" into the field on a null read, so the getter never returns null.
        if (signDataId == null) {
            setSignDataId("");
        }
        return signDataId;
    }

    public void setSignDataId(String signDataId) {
        this.signDataId = signDataId;
    }

    public String getQrCode() {
        if (qrCode == null) {
            setQrCode("");
        }
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are written as-is; only a getter call turns them into "".
        dest.writeString(this.signDataId);
        dest.writeString(this.qrCode);
    }

    public void readFromParcel(Parcel source) {
        this.signDataId = source.readString();
        this.qrCode = source.readString();
    }

    public BjcaOpenAutoSignStatusBean() {
    }

    /**
     * Used by CREATOR; reads in the same two-field order that writeToParcel writes.
     */
    protected BjcaOpenAutoSignStatusBean(Parcel in) {
        this.signDataId = in.readString();
        this.qrCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BjcaOpenAutoSignStatusBean> CREATOR = new Parcelable.Creator<BjcaOpenAutoSignStatusBean>() {
        @Override
        public BjcaOpenAutoSignStatusBean createFromParcel(Parcel source) {
            return new BjcaOpenAutoSignStatusBean(source);
        }

        @Override
        public BjcaOpenAutoSignStatusBean[] newArray(int size) {
            return new BjcaOpenAutoSignStatusBean[size];
        }
    };
}
