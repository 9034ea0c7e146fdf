/*
 * Holds one role record of the user, filled from JSON through the Gson key annotations and passed
 * between Android components as a Parcelable. All five fields are strings, and the getters and
 * setters turn null into an empty string so callers never see null. The parcel methods move the
 * raw fields in one fixed order: roleId, number, identity, identityId, sfzx.
 */
package com.tortano.ui.view.business.mine;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

public class MineUserRoleBean implements Parcelable {
    @SerializedName("roleid")
    private String roleId;
    @SerializedName("number")
    private String number;
    @SerializedName("identity")
    private String identity;
    @SerializedName("identity_id")
    private String identityId;
    @SerializedName("sfzx")//是否在校
    private String sfzx;

    /**
     * Serializes the whole object with the shared Gson instance, so the output uses the annotated
     * JSON keys, for example "roleid" rather than roleId.
     */
    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    /**
     * A field can still hold null after Gson meets a missing key or a parcel carries a null
     * string; the getters hide that from callers.
     */
    public String getRoleId() {
        return roleId == null ? "" : roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId == null ? "" : roleId;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    public void setNumber(String number) {
        this.number = number == null ? "" : number;
    }

    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity == null ? "" : identity;
    }

    public String getIdentityId() {
        return identityId == null ? "" : identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId == null ? "" : identityId;
    }

    public String getSfzx() {
        return sfzx == null ? "" : sfzx;
    }

    public void setSfzx(String sfzx) {
        this.sfzx = sfzx == null ? "" : sfzx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads values by position, not by name, so this order must match readFromParcel
        // and the Parcel constructor exactly; adding a field means changing all three together.
        dest.writeString(this.roleId);
        dest.writeString(this.number);
        dest.writeString(this.identity);
        dest.writeString(this.identityId);
        dest.writeString(this.sfzx);
    }

    /**
     * Refills an existing instance in the same positional order that writeToParcel uses.
     */
    public void readFromParcel(Parcel source) {
        this.roleId = source.readString();
        this.number = source.readString();
        this.identity = source.readString();
        this.identityId = source.readString();
        this.sfzx = source.readString();
    }

    public static final Creator<MineUserRoleBean> CREATOR = new Creator<MineUserRoleBean>() {
        @Override
        public MineUserRoleBean createFromParcel(Parcel source) {
            return new MineUserRoleBean(source);
        }

        @Override
        public MineUserRoleBean[] newArray(int size) {
            return new MineUserRoleBean[size];
        }
    };

    public MineUserRoleBean() {

    }

    protected MineUserRoleBean(Parcel in) {
        this.roleId = in.readString();
        this.number = in.readString();
        this.identity = in.readString();
        this.identityId = in.readString();
        this.sfzx = in.readString();
    }
}
