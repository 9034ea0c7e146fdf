/*
 * Model of one address-book member, read from JSON with Gson and passed between screens as a
 * Parcelable. Each field is a string, and each getter and setter turns null into an empty string,
 * so callers never see null. BookAddressUserItemAdapter shows the name, avatar, sex, department,
 * role and role type. getModuleBean gives the module opened for a member. The fourteen fields go
 * into and out of a Parcel in one fixed order, shared by writeToParcel, readFromParcel and the
 * Parcel constructor.
 */
package com.tortano.ui.view.business.bookaddress;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

/**
 * 通讯组目录
 */
public class BookAddressUserBean implements Parcelable {

    private String xgh;
    /**
     * Read from the JSON key "realname".
     */
    @SerializedName("realname")
    private String realName;
    /**
     * 1：男；2：女
     */
    private String sex;
    /**
     * Loaded as a round avatar by the item adapter.
     */
    private String avatar;
    /**
     * Shown as the department line in the member row.
     */
    private String depart;
    private String url;
    /**
     * The JSON key "class" is a Java keyword, so the field takes another name.
     */
    @SerializedName("class")
    private String className;
    private String mobile;
    private String email;
    private String tel;
    /**
     * Read from the JSON key "home_tel".
     */
    @SerializedName("home_tel")
    private String homeTel;
    private String initials;
    /**
     * Read from the JSON key "role_type"; the item adapter gives "1" and "2" their own tag colours
     * and uses a plain style for any other value.
     */
    @SerializedName("role_type")
    private String roleType;
    /**
     * Text of the role tag in the member row.
     */
    private String role;

    public ModuleBean getModuleBean() {
        // Built from the null-safe getters, so the module gets empty strings rather than null.
        return new ModuleBean(getRealName(), getUrl());
    }

    @NonNull
    @Override
    public String toString() {
        // The output uses the JSON keys, such as "class" and "role_type", not the Java field
        // names.
        return GsonUtil.getGson().toJson(this);
    }

    public String getXgh() {
        // Every getter below follows this pattern; Gson and the Parcel readers set the fields
        // directly, so a null only ever meets a getter.
        return xgh == null ? "" : xgh;
    }

    public void setXgh(String xgh) {
        // Every setter below stores null as an empty string.
        this.xgh = xgh == null ? "" : xgh;
    }

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName == null ? "" : realName;
    }

    public String getSex() {
        // The item adapter compares this with "1" and "2"; an empty value hides the sex icon.
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex == null ? "" : sex;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    public String getDepart() {
        return depart == null ? "" : depart;
    }

    public void setDepart(String depart) {
        this.depart = depart == null ? "" : depart;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className == null ? "" : className;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile == null ? "" : mobile;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel == null ? "" : tel;
    }

    public String getHomeTel() {
        return homeTel == null ? "" : homeTel;
    }

    public void setHomeTel(String homeTel) {
        this.homeTel = homeTel == null ? "" : homeTel;
    }

    public String getInitials() {
        return initials == null ? "" : initials;
    }

    public void setInitials(String initials) {
        this.initials = initials == null ? "" : initials;
    }

    public String getRoleType() {
        return roleType == null ? "" : roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType == null ? "" : roleType;
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    public void setRole(String role) {
        this.role = role == null ? "" : role;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order runs xgh, realName, sex, avatar, depart, url, className, mobile, email, tel,
        // homeTel, initials, roleType, role. Adding a field means placing it at the same point
        // here and in both readers.
        dest.writeString(this.xgh);
        dest.writeString(this.realName);
        dest.writeString(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.depart);
        dest.writeString(this.url);
        dest.writeString(this.className);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.tel);
        dest.writeString(this.homeTel);
        dest.writeString(this.initials);
        dest.writeString(this.roleType);
        dest.writeString(this.role);
    }

    public void readFromParcel(Parcel source) {
        // Overwrites every field on an existing object; a null string in the Parcel is stored as
        // null.
        this.xgh = source.readString();
        this.realName = source.readString();
        this.sex = source.readString();
        this.avatar = source.readString();
        this.depart = source.readString();
        this.url = source.readString();
        this.className = source.readString();
        this.mobile = source.readString();
        this.email = source.readString();
        this.tel = source.readString();
        this.homeTel = source.readString();
        this.initials = source.readString();
        this.roleType = source.readString();
        this.role = source.readString();
    }

    public BookAddressUserBean() {
    }

    protected BookAddressUserBean(Parcel in) {
        // Used by CREATOR and reads the same fourteen strings in the same order.
        this.xgh = in.readString();
        this.realName = in.readString();
        this.sex = in.readString();
        this.avatar = in.readString();
        this.depart = in.readString();
        this.url = in.readString();
        this.className = in.readString();
        this.mobile = in.readString();
        this.email = in.readString();
        this.tel = in.readString();
        this.homeTel = in.readString();
        this.initials = in.readString();
        this.roleType = in.readString();
        this.role = in.readString();
    }

    public static final Creator<BookAddressUserBean> CREATOR = new Creator<BookAddressUserBean>() {
        @Override
        public BookAddressUserBean createFromParcel(Parcel source) {
            return new BookAddressUserBean(source);
        }

        @Override
        public BookAddressUserBean[] newArray(int size) {
            return new BookAddressUserBean[size];
        }
    };
}
