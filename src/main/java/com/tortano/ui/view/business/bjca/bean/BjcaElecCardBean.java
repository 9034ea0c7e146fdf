/*
 * Wraps a single url string that can be passed between components as a Parcelable and printed as
 * JSON by toString.
 */
package com.tortano.ui.view.business.bjca.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortano.http.gson.GsonUtil;

public class BjcaElecCardBean implements Parcelable {

    private String url;

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getUrl() {
        // Returns "" instead of null and keeps that empty value in the field.
        if (url == null) {
            setUrl("");
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field, so reading it back in readFromParcel or the constructor needs no
        // ordering beyond this one string.
        dest.writeString(this.url);
    }

    public void readFromParcel(Parcel source) {
        this.url = source.readString();
    }

    public BjcaElecCardBean() {
    }

    protected BjcaElecCardBean(Parcel in) {
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BjcaElecCardBean> CREATOR = new Parcelable.Creator<BjcaElecCardBean>() {
        @Override
        public BjcaElecCardBean createFromParcel(Parcel source) {
            return new BjcaElecCardBean(source);
        }

        @Override
        public BjcaElecCardBean[] newArray(int size) {
            return new BjcaElecCardBean[size];
        }
    };
}
