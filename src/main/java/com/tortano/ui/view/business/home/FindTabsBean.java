/*
 * Holds a list of tab entries whose accessors never return or store null. It moves the list
 * through a Parcel with typed-list calls and prints itself as Gson JSON.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortano.http.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FindTabsBean implements Parcelable {
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    private List<FindTabsItemBean> tabs;

    /**
     * A null list yields a new empty list on each call, so adding to the returned list does not
     * change the bean.
     */
    public List<FindTabsItemBean> getTabs() {
        return null == tabs ? new ArrayList<FindTabsItemBean>() : tabs;
    }

    public void setTabs(List<FindTabsItemBean> tabs) {
        this.tabs = null == tabs ? new ArrayList<FindTabsItemBean>() : tabs;
    }

    public FindTabsBean() {
    }

    protected FindTabsBean(Parcel in) {
        this.tabs = in.createTypedArrayList(FindTabsItemBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor and readFromParcel read this list back with FindTabsItemBean.CREATOR, so
        // the element type must match on both sides.
        dest.writeTypedList(this.tabs);
    }

    public void readFromParcel(Parcel source) {
        this.tabs = source.createTypedArrayList(FindTabsItemBean.CREATOR);
    }

    public static final Parcelable.Creator<FindTabsBean> CREATOR = new Parcelable.Creator<FindTabsBean>() {
        @Override
        public FindTabsBean createFromParcel(Parcel source) {
            return new FindTabsBean(source);
        }

        @Override
        public FindTabsBean[] newArray(int size) {
            return new FindTabsBean[size];
        }
    };
}
