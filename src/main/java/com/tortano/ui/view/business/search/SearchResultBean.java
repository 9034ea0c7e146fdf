/*
 * Models one search hit: name, id, icon and url, plus the keyword and type label that
 * SearchActivity adds to it. It can be parcelled or printed as JSON through the shared Gson
 * instance. Each of the six string getters returns an empty string for a null field, and each
 * setter stores null as an empty string. Because of this, callers such as SearchResultAdapter can
 * call indexOf and length without null checks.
 */
package com.tortano.ui.view.business.search;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;

public class SearchResultBean implements Parcelable {
    private String name;
    private String id;
    private String icon;
    private String url;

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    /**
     * Set in SearchActivity's result callbacks: keyword drives the highlight in
     * SearchResultAdapter, and type is the label shown beside the name.
     */
    private String keyword;
    private String type;

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name == null?"":name;
    }

    public String getId() {
        if (id == null) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id == null?"":id;
    }

    public String getIcon() {
        if (icon == null) {
            return "";
        }
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon == null?"":icon;
    }

    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null?"":url;
    }

    public String getKeyword() {
        if (keyword == null) {
            return "";
        }
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null?"":keyword;
    }

    public String getType() {
        if (type == null) {
            return "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type == null?"":type;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    private boolean isEdit = false;

    public SearchResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is name, id, icon, url, keyword, type and then the edit flag as a 1 or 0
        // byte. It must match readFromParcel and the Parcel constructor exactly, because a Parcel
        // stores no field names, so a new field has to be added at the same position in all three.
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.keyword);
        dest.writeString(this.type);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        // readString can return null, which skips the setters' null-to-empty mapping, so the
        // getters' own null checks still matter after unparcelling.
        this.name = source.readString();
        this.id = source.readString();
        this.icon = source.readString();
        this.url = source.readString();
        this.keyword = source.readString();
        this.type = source.readString();
        this.isEdit = source.readByte() != 0;
    }

    protected SearchResultBean(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.keyword = in.readString();
        this.type = in.readString();
        this.isEdit = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel, and createFromParcel
     * delegates to the protected constructor above.
     */
    public static final Parcelable.Creator<SearchResultBean> CREATOR = new Parcelable.Creator<SearchResultBean>() {
        @Override
        public SearchResultBean createFromParcel(Parcel source) {
            return new SearchResultBean(source);
        }

        @Override
        public SearchResultBean[] newArray(int size) {
            return new SearchResultBean[size];
        }
    };
}
