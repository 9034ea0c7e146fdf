/*
 * Parcelable, Gson-printable wrapper for a list of ModuleBean apps read from the JSON key
 * "plus_app". The getter returns a new empty list when the field is null, and the setter stores an
 * empty list for null. Parcelling writes the list as a typed list, and both the Parcel constructor
 * and readFromParcel rebuild it with ModuleBean.CREATOR, so ModuleBean must stay Parcelable.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页扩展应用实体
 */
public class MenuAppBean implements Parcelable {

    @SerializedName("plus_app")
    private List<ModuleBean> plusApp;

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public List<ModuleBean> getPlusApp() {
        return plusApp == null ? new ArrayList<>() : plusApp;
    }

    public void setPlusApp(List<ModuleBean> plusApp) {
        this.plusApp = plusApp == null ? new ArrayList<>() : plusApp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.plusApp);
    }

    public void readFromParcel(Parcel source) {
        // A list written as null comes back as null here; getPlusApp then returns an empty list in
        // its place.
        this.plusApp = source.createTypedArrayList(ModuleBean.CREATOR);
    }

    public MenuAppBean() {
    }

    protected MenuAppBean(Parcel in) {
        this.plusApp = in.createTypedArrayList(ModuleBean.CREATOR);
    }

    public static final Parcelable.Creator<MenuAppBean> CREATOR = new Parcelable.Creator<MenuAppBean>() {
        @Override
        public MenuAppBean createFromParcel(Parcel source) {
            return new MenuAppBean(source);
        }

        @Override
        public MenuAppBean[] newArray(int size) {
            return new MenuAppBean[size];
        }
    };
}
