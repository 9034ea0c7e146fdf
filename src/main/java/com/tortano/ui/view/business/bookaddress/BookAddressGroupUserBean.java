/*
 * Model of the user's own card on the group screen: real name, avatar and url. Getters and setters
 * turn null into an empty string. getModuleBean turns the card into the module the fragment opens.
 * The Parcel methods write and read the three strings in one fixed order.
 */
package com.tortano.ui.view.business.bookaddress;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

/**
 * 通讯组目录
 */
public class BookAddressGroupUserBean implements Parcelable {

    /**
     * Read from the JSON key "realname".
     */
    @SerializedName("realname")
    private String realName;
    private String avatar;
    private String url;

    public ModuleBean getModuleBean() {
        // Built from the getters, so neither value passed on is null.
        return new ModuleBean(getRealName(), getUrl());
    }

    @NonNull
    @Override
    public String toString() {
        // Written with the Gson key "realname" for the name.
        return GsonUtil.getGson().toJson(this);
    }

    public String getRealName() {
        // Fields filled by Gson or from a Parcel can be null; the getters are what keep callers
        // null-free.
        return realName == null ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName == null ? "" : realName;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, avatar, url; both readers depend on it.
        dest.writeString(this.realName);
        dest.writeString(this.avatar);
        dest.writeString(this.url);
    }

    public void readFromParcel(Parcel source) {
        // Fields are read raw, so null strings from the Parcel stay null until a getter reads
        // them.
        this.realName = source.readString();
        this.avatar = source.readString();
        this.url = source.readString();
    }

    public BookAddressGroupUserBean() {
    }

    /**
     * Used by CREATOR and reads in the same order as writeToParcel.
     */
    protected BookAddressGroupUserBean(Parcel in) {
        this.realName = in.readString();
        this.avatar = in.readString();
        this.url = in.readString();
    }

    public static final Creator<BookAddressGroupUserBean> CREATOR = new Creator<BookAddressGroupUserBean>() {
        @Override
        public BookAddressGroupUserBean createFromParcel(Parcel source) {
            return new BookAddressGroupUserBean(source);
        }

        @Override
        public BookAddressGroupUserBean[] newArray(int size) {
            return new BookAddressGroupUserBean[size];
        }
    };
}
