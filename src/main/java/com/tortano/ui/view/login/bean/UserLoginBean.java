/*
 * Holds one user's session and profile: tokens, name, avatar, account, password, role data, a
 * login flag and local unlock settings. Gson maps the JSON keys "login_ticket", "xgh" and
 * "role_type" onto token, account and roleType, and every other field keeps its own name. Each
 * String getter returns "" for null, each String setter stores "" for null, and the two
 * local-unlock setters return this for chaining. writeToParcel, the Parcel constructor and
 * readFromParcel share one fixed field order, so a new field must go in the same position in all
 * three.
 */
package com.tortano.ui.view.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

public class UserLoginBean implements Parcelable {

    @SerializedName("login_ticket")
    private String token;//用户token
    private String name;//用户姓名
    private String avatar;//用户头像地址
    @SerializedName("xgh")
    private String account;//学工号
    private String password;//密码
    @SerializedName("role_type")
    private String roleType = "4";//用户角色组别
    private String role;//用户角色
    /**
     * A new bean starts logged out, with no fingerprint unlock and an empty gesture password.
     */
    private boolean isLogin = false;
    private boolean isSetFingerPassword = false;
    private String gestureLockPassword = "";//手势解锁密码
    private String tokenId;
    private String idsToken;//ids的token

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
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

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isSetFingerPassword() {
        return isSetFingerPassword;
    }

    public String getIdsToken() {
        return idsToken == null ? "" : idsToken;
    }

    public void setIdsToken(String idsToken) {
        this.idsToken = idsToken == null ? "" : idsToken;
    }

    /**
     * Returns this so calls can be chained, e.g.
     * bean.setSetFingerPassword(true).setGestureLockPassword(p).
     */
    public UserLoginBean setSetFingerPassword(boolean setFingerPassword) {
        this.isSetFingerPassword = setFingerPassword;
        return this;
    }

    public String getGestureLockPassword() {
        return gestureLockPassword == null ? "" : gestureLockPassword;
    }

    public UserLoginBean setGestureLockPassword(String gestureLockPassword) {
        this.gestureLockPassword = gestureLockPassword == null ? "" : gestureLockPassword;
        return this;
    }

    public String getTokenId() {
        return tokenId == null ? "" : tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId == null ? "" : tokenId;
    }

    @Override
    public String toString() {
        // The JSON output uses the serialized keys, so token appears as "login_ticket", account as
        // "xgh" and roleType as "role_type".
        return GsonUtil.getGson().toJson(this);
    }

    public UserLoginBean() {
    }

    protected UserLoginBean(Parcel in) {
        // The nine strings come first, then the two flags as bytes, then gestureLockPassword last.
        // Reading any value out of this order shifts every later field.
        this.token = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.account = in.readString();
        this.password = in.readString();
        this.roleType = in.readString();
        this.role = in.readString();
        this.tokenId = in.readString();
        this.idsToken = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        this.isLogin = in.readByte() != 0;
        this.isSetFingerPassword = in.readByte() != 0;
        this.gestureLockPassword = in.readString();
    }

    public static final Creator<UserLoginBean> CREATOR = new Creator<UserLoginBean>() {
        @Override
        public UserLoginBean createFromParcel(Parcel source) {
            return new UserLoginBean(source);
        }

        @Override
        public UserLoginBean[] newArray(int size) {
            return new UserLoginBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.account);
        dest.writeString(this.password);
        dest.writeString(this.roleType);
        dest.writeString(this.role);
        dest.writeString(this.tokenId);
        dest.writeString(this.idsToken);
        // Writes 1 for true and 0 for false, matching the != 0 test used when reading.
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSetFingerPassword ? (byte) 1 : (byte) 0);
        dest.writeString(this.gestureLockPassword);
    }

    /**
     * Uses the same order as the Parcel constructor, so an existing instance can be refilled in
     * place.
     */
    public void readFromParcel(Parcel source) {
        this.token = source.readString();
        this.name = source.readString();
        this.avatar = source.readString();
        this.account = source.readString();
        this.password = source.readString();
        this.roleType = source.readString();
        this.role = source.readString();
        this.tokenId = source.readString();
        this.idsToken = source.readString();
        this.isLogin = source.readByte() != 0;
        this.isSetFingerPassword = source.readByte() != 0;
        this.gestureLockPassword = source.readString();
    }
}
