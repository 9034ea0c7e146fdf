/*
 * Describes one module category with id, name and sort text plus a selection flag. It is
 * serialized through Gson for toString and through a Parcel for passing between components. No
 * field carries a Gson annotation, so the JSON keys match the field names, including isSelect.
 */
package com.tortano.ui.view.business.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;

public class AllModuleCateBean implements Parcelable {

    private String id;
    private String name;
    private String sort;
    /**
     * Holds the selection state. In a parcel it travels as one byte, 1 for true and 0 for false,
     * and any nonzero byte reads back as true.
     */
    private boolean isSelect;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getSort() {
        return sort == null ? "" : sort;
    }

    public void setSort(String sort) {
        this.sort = sort == null ? "" : sort;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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
        // Fields are written as id, name, sort, then the flag. readFromParcel and the Parcel
        // constructor read them by position in that same order, so all three must change together.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sort);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.sort = source.readString();
        this.isSelect = source.readByte() != 0;
    }

    public static final Creator<AllModuleCateBean> CREATOR = new Creator<AllModuleCateBean>() {
        @Override
        public AllModuleCateBean createFromParcel(Parcel source) {
            return new AllModuleCateBean(source);
        }

        @Override
        public AllModuleCateBean[] newArray(int size) {
            return new AllModuleCateBean[size];
        }
    };

    public AllModuleCateBean() {

    }

    protected AllModuleCateBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.sort = in.readString();
        this.isSelect = in.readByte() != 0;
    }

}
