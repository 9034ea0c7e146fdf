/*
 * Holds a user profile record of nineteen string fields. @SerializedName maps several fields to
 * JSON keys that differ from their Java names. The bean renders itself as JSON through the shared
 * Gson instance and passes between components as a Parcelable. Every getter replaces a null field
 * with "" and stores it. writeToParcel, readFromParcel and the Parcel constructor must list all
 * nineteen fields in the same order; a mismatch shifts every later value into the wrong field.
 */
package com.tortano.ui.view.business.bjca.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

public class BjcaUserInfoBean implements Parcelable {

    /**
     * Values compared against getIsReg(). The string "1" or "0" is compared, not a number.
     */
    public static final String HAS_REG_YES = "1";
    public static final String HAS_REG_NO = "0";

    private String id;
    /**
     * The JSON key is "username", while the Java field is userName; renaming the field does not
     * change the wire key as long as the annotation stays.
     */
    @SerializedName("username")
    private String userName;
    private String department;
    private String idType;
    private String idCard;
    private String mobilePhone;
    private String telephone;
    private String email;
    private String jobNumber;
    private String faceId;
    /**
     * Maps the JSON key "signpicId" onto the camel-cased field signPicId.
     */
    @SerializedName("signpicId")
    private String signPicId;
    /**
     * The JSON key "msspId" lands in the field named mssPid.
     */
    @SerializedName("msspId")
    private String mssPid;
    private String status;
    private String createTime;
    private String updateTime;
    private String requireCert;
    /**
     * The JSON key "perserve2" is mapped onto perServe2.
     */
    @SerializedName("perserve2")
    private String perServe2;
    private String userId;

    /**
     * Gson builds this class through its no-argument constructor, so the initializer runs and a
     * response without "is_reg" leaves the value at HAS_REG_NO.
     */
    @SerializedName("is_reg")
    private String isReg = HAS_REG_NO;//1 已注册 0 未注册

    @Override
    public String toString() {
        // Because Gson honours @SerializedName, the JSON produced here uses keys such as
        // "username" and "is_reg" rather than the Java field names.
        return GsonUtil.getGson().toJson(this);
    }

    public String getId() {
        // A null field is written back as "" so it is non-null from then on; every getter in this
        // class follows this pattern.
        if (id == null) {
            setId("");
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        if (userName == null) {
            setUserName("");
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepartment() {
        if (department == null) {
            setDepartment("");
        }
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getIdType() {
        if (idType == null) {
            setIdType("");
        }
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdCard() {
        if (idCard == null) {
            setIdCard("");
        }
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobilePhone() {
        if (mobilePhone == null) {
            setMobilePhone("");
        }
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTelephone() {
        if (telephone == null) {
            setTelephone("");
        }
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        if (email == null) {
            setEmail("");
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJobNumber() {
        if (jobNumber == null) {
            setJobNumber("");
        }
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getFaceId() {
        if (faceId == null) {
            setFaceId("");
        }
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getSignPicId() {
        if (signPicId == null) {
            setSignPicId("");
        }
        return signPicId;
    }

    public void setSignPicId(String signPicId) {
        this.signPicId = signPicId;
    }

    public String getMssPid() {
        if (mssPid == null) {
            setMssPid("");
        }
        return mssPid;
    }

    public void setMssPid(String mssPid) {
        this.mssPid = mssPid;
    }

    public String getStatus() {
        if (status == null) {
            setStatus("");
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        if (createTime == null) {
            setCreateTime("");
        }
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        if (updateTime == null) {
            setUpdateTime("");
        }
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRequireCert() {
        if (requireCert == null) {
            setRequireCert("");
        }
        return requireCert;
    }

    public void setRequireCert(String requireCert) {
        this.requireCert = requireCert;
    }

    public String getPerServe2() {
        if (perServe2 == null) {
            setPerServe2("");
        }
        return perServe2;
    }

    public void setPerServe2(String perServe2) {
        this.perServe2 = perServe2;
    }

    public String getUserId() {
        if (userId == null) {
            setUserId("");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsReg() {
        // The fallback is "", not HAS_REG_NO. After setIsReg(null), or a parcel carrying null,
        // this getter returns "", which equals neither constant.
        if (isReg == null) {
            setIsReg("");
        }
        return isReg;
    }

    public void setIsReg(String isReg) {
        this.isReg = isReg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nineteen fields, with isReg last. Nulls are written as nulls, so fields that were never
        // read through a getter arrive as null on the other side.
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.department);
        dest.writeString(this.idType);
        dest.writeString(this.idCard);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.telephone);
        dest.writeString(this.email);
        dest.writeString(this.jobNumber);
        dest.writeString(this.faceId);
        dest.writeString(this.signPicId);
        dest.writeString(this.mssPid);
        dest.writeString(this.status);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.requireCert);
        dest.writeString(this.perServe2);
        dest.writeString(this.userId);
        dest.writeString(this.isReg);
    }

    /**
     * Overwrites every field, including isReg. A parcel that carried null for isReg replaces the
     * "0" default with null until getIsReg next runs.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.userName = source.readString();
        this.department = source.readString();
        this.idType = source.readString();
        this.idCard = source.readString();
        this.mobilePhone = source.readString();
        this.telephone = source.readString();
        this.email = source.readString();
        this.jobNumber = source.readString();
        this.faceId = source.readString();
        this.signPicId = source.readString();
        this.mssPid = source.readString();
        this.status = source.readString();
        this.createTime = source.readString();
        this.updateTime = source.readString();
        this.requireCert = source.readString();
        this.perServe2 = source.readString();
        this.userId = source.readString();
        this.isReg = source.readString();
    }

    public BjcaUserInfoBean() {
    }

    /**
     * The isReg initializer runs before this body, and then the parcel value replaces it, so the
     * default only survives if the parcel itself held "0".
     */
    protected BjcaUserInfoBean(Parcel in) {
        this.id = in.readString();
        this.userName = in.readString();
        this.department = in.readString();
        this.idType = in.readString();
        this.idCard = in.readString();
        this.mobilePhone = in.readString();
        this.telephone = in.readString();
        this.email = in.readString();
        this.jobNumber = in.readString();
        this.faceId = in.readString();
        this.signPicId = in.readString();
        this.mssPid = in.readString();
        this.status = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.requireCert = in.readString();
        this.perServe2 = in.readString();
        this.userId = in.readString();
        this.isReg = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Static Creator that Android uses to rebuild this bean and typed arrays of it from a parcel.
     */
    public static final Parcelable.Creator<BjcaUserInfoBean> CREATOR = new Parcelable.Creator<BjcaUserInfoBean>() {
        @Override
        public BjcaUserInfoBean createFromParcel(Parcel source) {
            return new BjcaUserInfoBean(source);
        }

        @Override
        public BjcaUserInfoBean[] newArray(int size) {
            return new BjcaUserInfoBean[size];
        }
    };
}
