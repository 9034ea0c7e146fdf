/*
 * Holds a single string, taken from the JSON key "uid" and exposed as account, and rebuilds it
 * from Gson JSON or from a Parcel that holds just that string. The getter and setter turn null
 * into "".
 */
package com.tortano.ui.view.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

public class IdsAuthLoginDataBean implements Parcelable {

    @SerializedName("uid")
    private String account;//学工号

    public String getAccount() {
        // A null left by JSON or by a parcel is reported as "", so callers need no null check.
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    @Override
    public String toString() {
        // The JSON output uses the serialized key "uid", not the field name.
        return GsonUtil.getGson().toJson(this);
    }

    public IdsAuthLoginDataBean() {
    }

    protected IdsAuthLoginDataBean(Parcel in) {
        this.account = in.readString();
    }

    public static final Parcelable.Creator<IdsAuthLoginDataBean> CREATOR = new Parcelable.Creator<IdsAuthLoginDataBean>() {
        @Override
        public IdsAuthLoginDataBean createFromParcel(Parcel source) {
            return new IdsAuthLoginDataBean(source);
        }

        @Override
        public IdsAuthLoginDataBean[] newArray(int size) {
            return new IdsAuthLoginDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null account is written as a null string and read back as null, which the getter then
        // maps to "".
        dest.writeString(this.account);
    }

    public void readFromParcel(Parcel source) {
        this.account = source.readString();
    }
}
