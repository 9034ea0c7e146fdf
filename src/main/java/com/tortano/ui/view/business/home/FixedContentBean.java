/*
 * Parcelable, Gson-printable holder for a home content block: a list of middle items and one
 * bottom object that holds left and right item lists. Getters and setters turn null into an empty
 * list or a new FixedContentRightItemBean. Parcelling writes the raw fields, so a null field
 * survives the round trip as null and is only replaced when read through a getter. The Parcel
 * constructor and readFromParcel both read in the order writeToParcel writes: middle, then bottom.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FixedContentBean implements Parcelable {

    private List<FixedContentItemBean> middle;
    private FixedContentRightItemBean bottom;

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public List<FixedContentItemBean> getMiddle() {
        // The fallback list is created on each call and not stored, so items added to it are not
        // kept; use setMiddle to store a list.
        return middle == null ? new ArrayList<>() : middle;
    }

    public void setMiddle(List<FixedContentItemBean> middle) {
        this.middle = middle == null ? new ArrayList<>() : middle;
    }

    public FixedContentRightItemBean getBottom() {
        return bottom == null ? new FixedContentRightItemBean() : bottom;
    }

    public void setBottom(FixedContentRightItemBean bottom) {
        this.bottom = bottom == null ? new FixedContentRightItemBean() : bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.middle);
        dest.writeParcelable(this.bottom, flags);
    }

    public void readFromParcel(Parcel source) {
        this.middle = source.createTypedArrayList(FixedContentItemBean.CREATOR);
        this.bottom = source.readParcelable(FixedContentRightItemBean.class.getClassLoader());
    }

    public FixedContentBean() {
    }

    protected FixedContentBean(Parcel in) {
        this.middle = in.createTypedArrayList(FixedContentItemBean.CREATOR);
        this.bottom = in.readParcelable(FixedContentRightItemBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FixedContentBean> CREATOR = new Parcelable.Creator<FixedContentBean>() {
        @Override
        public FixedContentBean createFromParcel(Parcel source) {
            return new FixedContentBean(source);
        }

        @Override
        public FixedContentBean[] newArray(int size) {
            return new FixedContentBean[size];
        }
    };
}
