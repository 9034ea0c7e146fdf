/*
 * Parcelable, Gson-printable home content item with title, icon, content and url strings, shown by
 * FixedContentAdapter and FixedContentLargeAdapter and nested in FixedContentBean and
 * FixedContentRightItemBean. Getters return "" for any null field, and setters store "" for null.
 * Parcel data is four strings in a fixed order that writeToParcel, readFromParcel and the Parcel
 * constructor must share. Reading may leave fields null, which the getters then cover.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

public class FixedContentItemBean implements Parcelable {

    private String title;
    private String icon;
    private String content;
    private String url;

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    /**
     * Builds the ModuleBean from title and url only, so icon and content are dropped. A null title
     * reaches it as "", never as null.
     */
    public ModuleBean getModuleBean() {
        return new ModuleBean(getTitle(), getUrl());
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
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
        // The order title, icon, content, url must match both readers; swapping two reads would,
        // for example, put the icon string into the title.
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.content);
        dest.writeString(this.url);
    }

    public void readFromParcel(Parcel source) {
        this.title = source.readString();
        this.icon = source.readString();
        this.content = source.readString();
        this.url = source.readString();
    }

    public FixedContentItemBean() {
    }

    protected FixedContentItemBean(Parcel in) {
        this.title = in.readString();
        this.icon = in.readString();
        this.content = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<FixedContentItemBean> CREATOR = new Parcelable.Creator<FixedContentItemBean>() {
        @Override
        public FixedContentItemBean createFromParcel(Parcel source) {
            return new FixedContentItemBean(source);
        }

        @Override
        public FixedContentItemBean[] newArray(int size) {
            return new FixedContentItemBean[size];
        }
    };
}
