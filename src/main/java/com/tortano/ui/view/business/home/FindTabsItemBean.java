/*
 * Describes one tab as an id and a display name, mapped from the JSON keys tab_id and tab_name and
 * passed around as a Parcelable. Getters turn null into an empty string, and equals and hashCode
 * compare through those getters.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

import java.util.Objects;

public class FindTabsItemBean implements Parcelable {
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    @SerializedName("tab_id")
    private String tabId;
    @SerializedName("tab_name")
    private String tabName;

    public String getTabId() {
        // Returns "" for a missing id, so callers never see null even when the JSON or the Parcel
        // left the field unset.
        return null == tabId ? "" : tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = null == tabId ? "" : tabId;
    }

    public String getTabName() {
        return null == tabName ? "" : tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = null == tabName ? "" : tabName;
    }

    public FindTabsItemBean() {
    }

    protected FindTabsItemBean(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, id then name; swapping the
        // order on either side would swap the two values.
        this.tabId = in.readString();
        this.tabName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tabId);
        dest.writeString(this.tabName);
    }

    public void readFromParcel(Parcel source) {
        this.tabId = source.readString();
        this.tabName = source.readString();
    }

    public static final Parcelable.Creator<FindTabsItemBean> CREATOR = new Parcelable.Creator<FindTabsItemBean>() {
        @Override
        public FindTabsItemBean createFromParcel(Parcel source) {
            return new FindTabsItemBean(source);
        }

        @Override
        public FindTabsItemBean[] newArray(int size) {
            return new FindTabsItemBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FindTabsItemBean)) return false;
        FindTabsItemBean that = (FindTabsItemBean) o;
        // Comparing through the getters makes a null field equal to an empty one. An item with
        // tabId null and one with tabId "" are equal, and because hashCode uses the same getters,
        // they also hash alike.
        return Objects.equals(getTabId(), that.getTabId()) &&
                Objects.equals(getTabName(), that.getTabName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTabId(), getTabName());
    }
}
