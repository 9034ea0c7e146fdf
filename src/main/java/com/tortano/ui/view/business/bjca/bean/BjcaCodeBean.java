/*
 * Carries an authCode and a code string, serialized to JSON by toString and passed between
 * components as a Parcelable. Getters substitute "" for null. writeToParcel, readFromParcel and
 * the Parcel constructor must all keep the order authCode, code.
 */
package com.tortano.ui.view.business.bjca.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortano.http.gson.GsonUtil;

public class BjcaCodeBean implements Parcelable {

    private String authCode;
    private String code;

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getAuthCode() {
        // Stores "" back into the field on first read of a null, so later reads and toString see
        // an empty string.
        if (authCode == null) {
            setAuthCode("");
        }
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCode() {
        if (code == null) {
            setCode("");
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order authCode then code; swapping it here without swapping both read paths would
        // exchange the two values.
        dest.writeString(this.authCode);
        dest.writeString(this.code);
    }

    public void readFromParcel(Parcel source) {
        this.authCode = source.readString();
        this.code = source.readString();
    }

    public BjcaCodeBean() {
    }

    protected BjcaCodeBean(Parcel in) {
        this.authCode = in.readString();
        this.code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that Android looks up to rebuild this bean from a parcel.
     */
    public static final Parcelable.Creator<BjcaCodeBean> CREATOR = new Parcelable.Creator<BjcaCodeBean>() {
        @Override
        public BjcaCodeBean createFromParcel(Parcel source) {
            return new BjcaCodeBean(source);
        }

        @Override
        public BjcaCodeBean[] newArray(int size) {
            return new BjcaCodeBean[size];
        }
    };
}
