/*
 * Holds a map from string keys to lists of BookAddressUserBean and carries it across Android
 * Parcels. writeToParcel writes the entry count, then each key followed by its typed list. The
 * Parcel constructor, used by CREATOR, and readFromParcel read the same values back in the same
 * order, so these methods must change together. getList substitutes an empty map for null, so a
 * bean whose map was never set is written as zero entries. toString serializes the bean to JSON
 * through GsonUtil.
 */
package com.tortano.ui.view.business.bookaddress;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录用户人员列表实体
 */
public class BookAddressUserListBean implements Parcelable {
    private Map<String, List<BookAddressUserBean>> list;

    /**
     * When no map is set, each call returns a fresh empty map, so anything put into that result is
     * not kept by the bean.
     */
    public Map<String, List<BookAddressUserBean>> getList() {
        if (list == null) {
            return new HashMap<>(0);
        } else {
            return list;
        }
    }

    public void setList(Map<String, List<BookAddressUserBean>> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }


    // *********************************************************************************************************
    //  部分为Parcelable实现代码
    // ********************************************************************************************************

    public static final Creator<BookAddressUserListBean> CREATOR = new Creator<BookAddressUserListBean>() {
        @Override
        public BookAddressUserListBean createFromParcel(Parcel source) {
            return new BookAddressUserListBean(source);
        }

        @Override
        public BookAddressUserListBean[] newArray(int size) {
            return new BookAddressUserListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * 将类的数据写入外部提供的Parcel中：
     * 先写入条目数量，再依次写入每个键及其对应的用户列表。
     */
    @Override
    public void writeToParcel(Parcel output, int flags) {
        // Reads through getList rather than the field, so a null map is written as a count of 0
        // instead of throwing.
        Map<String, List<BookAddressUserBean>> map = getList();
        output.writeInt(map.size());
        for (Map.Entry<String, List<BookAddressUserBean>> entry : map.entrySet()) {
            output.writeString(entry.getKey());
            output.writeTypedList(entry.getValue());
        }
    }

    /*
     * 从Parcel中按写入时的顺序读取数据，恢复列表。
     */
    public void readFromParcel(Parcel source) {
        int size = source.readInt();
        // Replaces any existing map rather than merging, pre-sized with the count that was read
        // first.
        list = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = source.readString();
            // Pairs with writeTypedList; each element is rebuilt through
            // BookAddressUserBean.CREATOR.
            ArrayList<BookAddressUserBean> entryList = source.createTypedArrayList(BookAddressUserBean.CREATOR);
            list.put(key, entryList);
        }
    }

    public BookAddressUserListBean() {
    }

    protected BookAddressUserListBean(Parcel source) {
        // Same read sequence as readFromParcel: count, then key and list pairs. Because the result
        // is a HashMap, the key order of the written map is not guaranteed to survive.
        int size = source.readInt();
        list = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = source.readString();
            ArrayList<BookAddressUserBean> entryList = source.createTypedArrayList(BookAddressUserBean.CREATOR);
            list.put(key, entryList);
        }
    }


}
