/*
 * Carries two lists from one response: the fixed app modules under the JSON key fixed_app and the
 * to-do entries under list. Its getters and setters never hand out or store null. Its Parcelable
 * form writes both lists in a fixed order.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定应用 待办
 */

public class FixedAppBean implements Parcelable {
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    @SerializedName("fixed_app")
    private List<ModuleBean> fixedAppList;
    @SerializedName("list")
    private List<TodoBean> todoList;

    public List<ModuleBean> getFixedAppList() {
        // A null list returns a fresh empty list on each call, so changes to that list are not
        // kept; use the setter to store a list.
        return null == fixedAppList ? new ArrayList<ModuleBean>() : fixedAppList;
    }

    public void setFixedAppList(List<ModuleBean> fixedAppList) {
        this.fixedAppList = null == fixedAppList ? new ArrayList<ModuleBean>() : fixedAppList;
    }

    public List<TodoBean> getTodoList() {
        return null == todoList ? new ArrayList<TodoBean>() : todoList;
    }

    public void setTodoList(List<TodoBean> todoList) {
        this.todoList = null == todoList ? new ArrayList<TodoBean>() : todoList;
    }

    public FixedAppBean() {
    }

    protected FixedAppBean(Parcel in) {
        this.fixedAppList = in.createTypedArrayList(ModuleBean.CREATOR);
        this.todoList = in.createTypedArrayList(TodoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is modules, then to-dos. The constructor and readFromParcel read in the same
        // order with the matching CREATORs, and a mismatch would decode one list's data as the
        // other list's type.
        dest.writeTypedList(this.fixedAppList);
        dest.writeTypedList(this.todoList);
    }

    public void readFromParcel(Parcel source) {
        this.fixedAppList = source.createTypedArrayList(ModuleBean.CREATOR);
        this.todoList = source.createTypedArrayList(TodoBean.CREATOR);
    }

    public static final Parcelable.Creator<FixedAppBean> CREATOR = new Parcelable.Creator<FixedAppBean>() {
        @Override
        public FixedAppBean createFromParcel(Parcel source) {
            return new FixedAppBean(source);
        }

        @Override
        public FixedAppBean[] newArray(int size) {
            return new FixedAppBean[size];
        }
    };
}
