/*
 * Holds a list of search keywords that can be passed through a Parcel or printed as JSON through
 * the shared Gson instance. The getter and setter both guard against a null list.
 */
package com.tortano.ui.view.business.search;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryBean implements Parcelable {
    private List<String> history;

    public List<String> getHistory() {
        // A null list yields a new empty list that the bean does not keep, so adding to the
        // returned list leaves the bean unchanged until setHistory is called.
        if (history == null) {
            return new ArrayList<>();
        }
        return history;
    }

    public void setHistory(List<String> history) {
        if (history == null) {
            this.history = new ArrayList<>();
        } else {
            this.history = history;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and read back as null by createStringArrayList,
        // so getHistory's null check still matters after unparcelling.
        dest.writeStringList(this.history);
    }

    public void readFromParcel(Parcel source) {
        // The list must be read back exactly as writeToParcel wrote it, the same way the Parcel
        // constructor below does.
        this.history = source.createStringArrayList();
    }

    public SearchHistoryBean() {
    }

    protected SearchHistoryBean(Parcel in) {
        this.history = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchHistoryBean> CREATOR = new Parcelable.Creator<SearchHistoryBean>() {
        @Override
        public SearchHistoryBean createFromParcel(Parcel source) {
            return new SearchHistoryBean(source);
        }

        @Override
        public SearchHistoryBean[] newArray(int size) {
            return new SearchHistoryBean[size];
        }
    };
}
