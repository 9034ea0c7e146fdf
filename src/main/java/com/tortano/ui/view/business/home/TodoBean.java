/*
 * Holds one to-do entry read from JSON with Gson and passed between components as a Parcelable.
 * Every getter and setter turns null into "", so callers never see null even when a JSON key is
 * missing or the parcel carried null. The parcel write order and both read paths must list the
 * five fields in the same order.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

public class TodoBean implements Parcelable {

    /**
     * These JSON keys use snake_case; date and url have no annotation, so Gson matches them by
     * their field names.
     */
    @SerializedName("app_name")
    private String appName;
    @SerializedName("node_name")
    private String nodeName;
    @SerializedName("sys_name")
    private String sysName;
    private String date;
    private String url;

    /**
     * Builds the module target from the app name and url, both already null-safe through their
     * getters.
     */
    public ModuleBean getModuleBean() {
        return new ModuleBean(getAppName(), getUrl());
    }

    @Override
    public String toString() {
        // Serializes the raw fields, so a null field appears as Gson writes null, not as "".
        return GsonUtil.getGson().toJson(this);
    }

    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName == null ? "" : appName;
    }


    public String getNodeName() {
        return nodeName == null ? "" : nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName == null ? "" : nodeName;
    }


    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date == null ? "" : date;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getSysName() {
        return sysName == null ? "" : sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName == null ? "" : sysName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is appName, nodeName, sysName, date, url; readFromParcel and the Parcel
        // constructor read in this same order, and a change to one must be made in all three.
        dest.writeString(this.appName);
        dest.writeString(this.nodeName);
        dest.writeString(this.sysName);
        dest.writeString(this.date);
        dest.writeString(this.url);
    }

    /**
     * Overwrites every field from the parcel; readString may return null, which the getters then
     * turn into "".
     */
    public void readFromParcel(Parcel source) {
        this.appName = source.readString();
        this.nodeName = source.readString();
        this.sysName = source.readString();
        this.date = source.readString();
        this.url = source.readString();
    }


    public static final Creator<TodoBean> CREATOR = new Creator<TodoBean>() {
        @Override
        public TodoBean createFromParcel(Parcel source) {
            return new TodoBean(source);
        }

        @Override
        public TodoBean[] newArray(int size) {
            return new TodoBean[size];
        }
    };

    public TodoBean() {
    }

    /**
     * Used by CREATOR; reads in the same order that writeToParcel writes.
     */
    protected TodoBean(Parcel in) {
        this.appName = in.readString();
        this.nodeName = in.readString();
        this.sysName = in.readString();
        this.date = in.readString();
        this.url = in.readString();
    }
}
