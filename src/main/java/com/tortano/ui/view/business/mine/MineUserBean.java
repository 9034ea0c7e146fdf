/*
 * Gson-mapped user profile for the mine screen that is also Parcelable. @SerializedName maps the
 * JSON keys onto the fields. Every getter and setter swaps null for an empty string, so
 * MineFragment can compare and display values without null checks. Writing to a Parcel and both
 * read paths use the same eight-field order, uid through avatar.
 */
package com.tortano.ui.view.business.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

/**
 * 我的用户数据
 */
public class MineUserBean implements Parcelable {
    /**
     * JSON key uId. Other renamed keys are realname, user_number for account, and department for
     * dept.
     */
    @SerializedName("uId")
    private String uid;
    @SerializedName("realname")
    private String realName;
    @SerializedName("sex")
    private String sex;
    @SerializedName("user_number")
    private String account;
    @SerializedName("identity")
    private String identity;
    @SerializedName("department")
    private String dept;
    @SerializedName("type")
    private String type;
    @SerializedName("avatar")
    private String avatar;

    @Override
    public String toString() {
        // Serializes through the shared Gson instance, so the output uses the JSON key names, for
        // example user_number for account.
        return GsonUtil.getGson().toJson(this);
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName == null ? "" : realName;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex == null ? "" : sex;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity == null ? "" : identity;
    }

    public String getDept() {
        return dept == null ? "" : dept;
    }

    public void setDept(String dept) {
        this.dept = dept == null ? "" : dept;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so a null field is written as null rather than the empty string
        // the getters return.
        dest.writeString(this.uid);
        dest.writeString(this.realName);
        dest.writeString(this.sex);
        dest.writeString(this.account);
        dest.writeString(this.identity);
        dest.writeString(this.dept);
        dest.writeString(this.type);
        dest.writeString(this.avatar);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or reordering a field means changing
     * this method, writeToParcel and the Parcel constructor together, or values shift into the
     * wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.uid = source.readString();
        this.realName = source.readString();
        this.sex = source.readString();
        this.account = source.readString();
        this.identity = source.readString();
        this.dept = source.readString();
        this.type = source.readString();
        this.avatar = source.readString();
    }

    public MineUserBean() {
    }

    protected MineUserBean(Parcel in) {
        // Used by CREATOR and mirrors readFromParcel. Null strings read back stay null in the
        // fields until a getter maps them to empty.
        this.uid = in.readString();
        this.realName = in.readString();
        this.sex = in.readString();
        this.account = in.readString();
        this.identity = in.readString();
        this.dept = in.readString();
        this.type = in.readString();
        this.avatar = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor and create typed
     * arrays of the requested size.
     */
    public static final Creator<MineUserBean> CREATOR = new Creator<MineUserBean>() {
        @Override
        public MineUserBean createFromParcel(Parcel source) {
            return new MineUserBean(source);
        }

        @Override
        public MineUserBean[] newArray(int size) {
            return new MineUserBean[size];
        }
    };
}
