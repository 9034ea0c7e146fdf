/*
 * One module as parsed by Gson, with is_open and school_push mapped by annotation, and passed
 * between components as a Parcelable. Getters turn null strings into empty strings, so callers
 * never get null text. added is transient and never written to a Parcel, so a copy rebuilt from a
 * Parcel always has added false.
 */
package com.tortano.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 应用（模块）：名称、图标与打开地址。open 为 true 的应用不登录也能打开。
 * added 只是功能页编辑时的本地标记，不参与序列化。
 */
public class ModuleBean implements Parcelable {

    private String id;
    private String name;
    private String icon;
    /**
     * 轮播图图片
     */
    private String img;
    /**
     * 通讯录分组图标
     */
    private String logo;
    /**
     * 角标数字
     */
    private String value;
    private String redirect;
    @SerializedName("is_open")
    private boolean open;
    @SerializedName("school_push")
    private boolean schoolPush;

    /**
     * transient keeps Gson from reading or writing this flag.
     */
    private transient boolean added;

    public ModuleBean() {
    }

    /**
     * Builds a local module with open set to false.
     */
    public ModuleBean(String name, String redirect) {
        this(name, redirect, false);
    }

    public ModuleBean(String name, String redirect, boolean open) {
        this.name = name;
        this.redirect = redirect;
        this.open = open;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public String getRedirect() {
        return redirect == null ? "" : redirect;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isSchoolPush() {
        return schoolPush;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    @Override
    public int describeContents() {
        // Nothing written here holds a file descriptor, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads in this same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.img);
        dest.writeString(this.logo);
        dest.writeString(this.value);
        dest.writeString(this.redirect);
        // Each boolean is written as one byte, 1 for true; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeByte(this.schoolPush ? (byte) 1 : (byte) 0);
    }

    protected ModuleBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.img = in.readString();
        this.logo = in.readString();
        this.value = in.readString();
        this.redirect = in.readString();
        this.open = in.readByte() != 0;
        this.schoolPush = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ModuleBean> CREATOR = new Parcelable.Creator<ModuleBean>() {
        @Override
        public ModuleBean createFromParcel(Parcel source) {
            return new ModuleBean(source);
        }

        @Override
        public ModuleBean[] newArray(int size) {
            return new ModuleBean[size];
        }
    };
}
