/*
 * Response model for the group screen: the user's own card under the JSON key "my_card" and the
 * list of groups. It can be turned into JSON with Gson or written to an Android Parcel and read
 * back from one. The Parcel methods write and read the two fields in the same order.
 */
package com.tortano.ui.view.business.bookaddress;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯组目录
 */
public class BookAddressGroupBean implements Parcelable {

    @SerializedName("my_card")
    private BookAddressGroupUserBean myCardBean;
    /**
     * Filled from the JSON key "list"; it may be null when the key is absent.
     */
    private List<ModuleBean> list;

    @NonNull
    @Override
    public String toString() {
        // Uses the Gson field names, so the card appears as "my_card".
        return GsonUtil.getGson().toJson(this);
    }

    public BookAddressGroupUserBean getMyCardBean() {
        return myCardBean;
    }

    public void setMyCardBean(BookAddressGroupUserBean myCardBean) {
        this.myCardBean = myCardBean;
    }

    public List<ModuleBean> getList() {
        // Never returns null, but a missing list yields a new empty list that is not stored, so
        // items added to it are lost.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ModuleBean> list) {
        // Null is stored as an empty list.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The card is written first and the list second; both readers must keep this order.
        dest.writeParcelable(this.myCardBean, flags);
        dest.writeTypedList(this.list);
    }

    public void readFromParcel(Parcel source) {
        this.myCardBean = source.readParcelable(BookAddressGroupUserBean.class.getClassLoader());
        // Replaces both fields on an existing object; it reads in the same order as writeToParcel.
        this.list = source.createTypedArrayList(ModuleBean.CREATOR);
    }

    public BookAddressGroupBean() {
    }

    /**
     * Used by CREATOR and mirrors readFromParcel.
     */
    protected BookAddressGroupBean(Parcel in) {
        this.myCardBean = in.readParcelable(BookAddressGroupUserBean.class.getClassLoader());
        this.list = in.createTypedArrayList(ModuleBean.CREATOR);
    }

    public static final Parcelable.Creator<BookAddressGroupBean> CREATOR = new Parcelable.Creator<BookAddressGroupBean>() {
        @Override
        public BookAddressGroupBean createFromParcel(Parcel source) {
            return new BookAddressGroupBean(source);
        }

        @Override
        public BookAddressGroupBean[] newArray(int size) {
            return new BookAddressGroupBean[size];
        }
    };
}
