/*
 * Holds one news item as parsed by Gson. @SerializedName maps the server keys picurl or pics,
 * publish_time, app_url and site_name onto fields, and the item is passed between components
 * through Parcelable. Getters turn null into an empty string or an empty list, except getAppUrl,
 * which returns the stored value unchanged. getAppUrlModuleBean and getUrlModuleBean wrap the
 * title and one of the two links into a ModuleBean used to open the item.
 */
package com.tortano.ui.view.business.news;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

public class NewsItemBean implements Parcelable {

    private String id;
    private String title;
    /**
     * Gson fills this list from either the "picurl" key or the "pics" key.
     */
    @SerializedName(value = "picurl", alternate = {"pics"})
    private List<String> picUrl;
    @SerializedName("publish_time")
    private String publishTime;
    @SerializedName("app_url")
    private String appUrl;
    private String url;
    private String mType;
    private String tag;
    @SerializedName("site_name")
    private String resource;

    public NewsItemBean() {

    }

    public ModuleBean getAppUrlModuleBean() {
        // Unlike getUrl, getAppUrl does not replace null, so the ModuleBean can receive a null
        // link here.
        return new ModuleBean(getTitle(), getAppUrl(), true);
    }

    public ModuleBean getUrlModuleBean() {
        return new ModuleBean(getTitle(), getUrl(), true);
    }

    @NonNull
    @Override
    public String toString() {
        // Serializes the item with the shared Gson instance, so the output uses the serialized key
        // names.
        return GsonUtil.getGson().toJson(this);
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = (id == null ? "" : id);
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = (title == null ? "" : title);
    }

    public List<String> getPicUrl() {
        // When the field is null, a new empty list is returned without being stored, so changes
        // made to that list do not reach the bean.
        return picUrl == null ? new ArrayList<>() : picUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        this.picUrl = (picUrl == null ? new ArrayList<>() : picUrl);
    }

    public String getPublishTime() {
        return publishTime == null ? "" : publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = (publishTime == null ? "" : publishTime);
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getAppUrl() {
        // Returns the raw field, which may be null.
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setUrl(String url) {
        this.url = (url == null ? "" : url);
    }

    public String getType() {
        return mType == null ? "" : mType;
    }

    public void setType(String type) {
        mType = (type == null ? "" : type);
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = (tag == null ? "" : tag);
    }

    public String getResource() {
        return resource == null ? "" : resource;
    }

    public void setResource(String resource) {
        this.resource = (resource == null ? "" : resource);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and a string list are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, title, picUrl, publishTime, url, mType, tag, resource, appUrl) must
        // match both readFromParcel and the Parcel constructor; appUrl comes last even though it
        // is declared earlier.
        dest.writeString(this.id);
        dest.writeString(this.title);
        // A null list is written as a null marker and comes back null from createStringArrayList;
        // getPicUrl then returns an empty list.
        dest.writeStringList(this.picUrl);
        dest.writeString(this.publishTime);
        dest.writeString(this.url);
        dest.writeString(this.mType);
        dest.writeString(this.tag);
        dest.writeString(this.resource);
        dest.writeString(this.appUrl);
    }

    /**
     * Refills an existing instance from a Parcel using the same field order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        this.picUrl = source.createStringArrayList();
        this.publishTime = source.readString();
        this.url = source.readString();
        this.mType = source.readString();
        this.tag = source.readString();
        this.resource = source.readString();
        this.appUrl = source.readString();
    }

    protected NewsItemBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.picUrl = in.createStringArrayList();
        this.publishTime = in.readString();
        this.url = in.readString();
        this.mType = in.readString();
        this.tag = in.readString();
        this.resource = in.readString();
        this.appUrl = in.readString();
    }

    /**
     * Parcelable requires this creator to rebuild items through the protected Parcel constructor
     * and to size arrays of them.
     */
    public static final Parcelable.Creator<NewsItemBean> CREATOR = new Parcelable.Creator<NewsItemBean>() {
        @Override
        public NewsItemBean createFromParcel(Parcel source) {
            return new NewsItemBean(source);
        }

        @Override
        public NewsItemBean[] newArray(int size) {
            return new NewsItemBean[size];
        }
    };
}
