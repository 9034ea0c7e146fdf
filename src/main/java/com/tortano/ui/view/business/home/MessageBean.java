/*
 * Parcelable, Gson-printable message summary holding a total, kept as a string, and a link read
 * from the JSON key "more_url". Getters return "" for null fields, and setters store "" for null.
 * Parcel data is two strings, moreUrl then total, and writeToParcel, readFromParcel and the Parcel
 * constructor must all keep that order.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

/**
 * 消息通知实体
 */
public class MessageBean implements Parcelable {

    @SerializedName("more_url")
    private String moreUrl;
    /**
     * Kept as text, so a count arrives as a string such as "3"; any numeric use needs parsing
     * first.
     */
    private String total;

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total == null ? "" : total;
    }

    public String getMoreUrl() {
        return moreUrl == null ? "" : moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl == null ? "" : moreUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moreUrl);
        dest.writeString(this.total);
    }

    public void readFromParcel(Parcel source) {
        this.moreUrl = source.readString();
        this.total = source.readString();
    }

    public MessageBean() {
    }

    protected MessageBean(Parcel in) {
        // These reads may yield null, since writeString accepts null; the getters turn that into
        // "".
        this.moreUrl = in.readString();
        this.total = in.readString();
    }

    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
