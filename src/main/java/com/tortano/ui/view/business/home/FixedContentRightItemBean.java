/*
 * Parcelable, Gson-printable pair of FixedContentItemBean lists named left and right, used as the
 * bottom part of FixedContentBean. Getters return a new empty list when a field is null, and
 * setters store an empty list for null. Parcelling writes left, then right, as typed lists. The
 * Parcel constructor and readFromParcel read them back in that same order with
 * FixedContentItemBean.CREATOR. A null list is written as a null marker and comes back as null.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FixedContentRightItemBean implements Parcelable {

    private List<FixedContentItemBean> left;
    private List<FixedContentItemBean> right;

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public List<FixedContentItemBean> getLeft() {
        return left == null ? new ArrayList<>() : left;
    }

    public void setLeft(List<FixedContentItemBean> left) {
        this.left = left == null ? new ArrayList<>() : left;
    }

    public List<FixedContentItemBean> getRight() {
        // As with getLeft, the fallback list is created on each call and not kept in the field, so
        // callers must use setRight to store items.
        return right == null ? new ArrayList<>() : right;
    }

    public void setRight(List<FixedContentItemBean> right) {
        this.right = right == null ? new ArrayList<>() : right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.left);
        dest.writeTypedList(this.right);
    }

    public void readFromParcel(Parcel source) {
        this.left = source.createTypedArrayList(FixedContentItemBean.CREATOR);
        this.right = source.createTypedArrayList(FixedContentItemBean.CREATOR);
    }

    public FixedContentRightItemBean() {
    }

    protected FixedContentRightItemBean(Parcel in) {
        this.left = in.createTypedArrayList(FixedContentItemBean.CREATOR);
        this.right = in.createTypedArrayList(FixedContentItemBean.CREATOR);
    }

    public static final Parcelable.Creator<FixedContentRightItemBean> CREATOR = new Parcelable.Creator<FixedContentRightItemBean>() {
        @Override
        public FixedContentRightItemBean createFromParcel(Parcel source) {
            return new FixedContentRightItemBean(source);
        }

        @Override
        public FixedContentRightItemBean[] newArray(int size) {
            return new FixedContentRightItemBean[size];
        }
    };
}
