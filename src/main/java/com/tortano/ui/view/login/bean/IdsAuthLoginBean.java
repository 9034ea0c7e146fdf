/*
 * Maps the JSON object under key "data" onto a nested IdsAuthLoginDataBean and carries that one
 * object through Android Parcels. The getter and setter never return or store null; either one
 * substitutes a fresh empty IdsAuthLoginDataBean. Parcel writing and reading each handle that
 * single nested value.
 */
package com.tortano.ui.view.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

public class IdsAuthLoginBean implements Parcelable {

    @SerializedName("data")
    private IdsAuthLoginDataBean loginDataBean;

    public IdsAuthLoginDataBean getLoginDataBean() {
        // The substitute is a new object on every call, so changes made to it are lost unless it
        // is passed to setLoginDataBean.
        return loginDataBean == null ? new IdsAuthLoginDataBean() : loginDataBean;
    }

    public void setLoginDataBean(IdsAuthLoginDataBean loginDataBean) {
        this.loginDataBean = loginDataBean == null ? new IdsAuthLoginDataBean() : loginDataBean;
    }

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public IdsAuthLoginBean() {
    }

    protected IdsAuthLoginBean(Parcel in) {
        // readParcelable needs the nested class's loader to rebuild it, and this must stay the
        // only value read because writeToParcel writes only one.
        this.loginDataBean = in.readParcelable(IdsAuthLoginDataBean.class.getClassLoader());
    }

    public static final Creator<IdsAuthLoginBean> CREATOR = new Creator<IdsAuthLoginBean>() {
        @Override
        public IdsAuthLoginBean createFromParcel(Parcel source) {
            return new IdsAuthLoginBean(source);
        }

        @Override
        public IdsAuthLoginBean[] newArray(int size) {
            return new IdsAuthLoginBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.loginDataBean, flags);
    }

    /**
     * Repeats the constructor's read so an existing instance can be refilled from a Parcel.
     */
    public void readFromParcel(Parcel source) {
        this.loginDataBean = source.readParcelable(IdsAuthLoginDataBean.class.getClassLoader());
    }
}
