/*
 * Holds an auto-sign status record (user, status, end time, sign data id, QR code) as five
 * strings. toString renders the object as JSON through the shared Gson instance. The class is a
 * Parcelable so it can be passed between Android components. Every getter turns a null field into
 * "" and stores it, so values read through getters are never null. The parcel write order must
 * match both read paths field for field.
 */
package com.tortano.ui.view.business.bjca.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortano.http.gson.GsonUtil;

public class BjcaAutoSignStatusBean implements Parcelable {

    /**
     * The two status values that callers can compare getAutoSignStatus() against. Because the
     * getter returns "" when no status was set, an absent status matches neither constant.
     */
    public static final String AUTO_SIGN_STATUS_CLOSED= "CLOSED";
    public static final String AUTO_SIGN_STATUS_STARTED= "STARTED";

    private String userId;
    private String autoSignStatus;
    private String endTime;
    private String signDataId;
    private String qrCode;

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getUserId() {
        // A null field is replaced through the setter rather than only in the return value, so the
        // field itself stays non-null afterwards; each getter in this class follows the same
        // pattern.
        if (userId == null) {
            setUserId("");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAutoSignStatus() {
        if (autoSignStatus == null) {
            setAutoSignStatus("");
        }
        return autoSignStatus;
    }

    public void setAutoSignStatus(String autoSignStatus) {
        this.autoSignStatus = autoSignStatus;
    }

    public String getEndTime() {
        if (endTime == null) {
            setEndTime("");
        }
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSignDataId() {
        if (signDataId == null) {
            setSignDataId("");
        }
        return signDataId;
    }

    public void setSignDataId(String signDataId) {
        this.signDataId = signDataId;
    }

    public String getQrCode() {
        if (qrCode == null) {
            setQrCode("");
        }
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps nulls, so a field never touched by a getter crosses the parcel as
        // null. The order written here must be read back identically in readFromParcel and the
        // Parcel constructor, or values shift into the wrong fields.
        dest.writeString(this.userId);
        dest.writeString(this.autoSignStatus);
        dest.writeString(this.endTime);
        dest.writeString(this.signDataId);
        dest.writeString(this.qrCode);
    }

    /**
     * Refills an existing instance, overwriting all five fields in writeToParcel's order.
     */
    public void readFromParcel(Parcel source) {
        this.userId = source.readString();
        this.autoSignStatus = source.readString();
        this.endTime = source.readString();
        this.signDataId = source.readString();
        this.qrCode = source.readString();
    }

    public BjcaAutoSignStatusBean() {
    }

    /**
     * Used by CREATOR to rebuild an instance; it repeats readFromParcel's field order.
     */
    protected BjcaAutoSignStatusBean(Parcel in) {
        this.userId = in.readString();
        this.autoSignStatus = in.readString();
        this.endTime = in.readString();
        this.signDataId = in.readString();
        this.qrCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static Creator by name when unparceling; newArray supports typed arrays
     * of this bean.
     */
    public static final Parcelable.Creator<BjcaAutoSignStatusBean> CREATOR = new Parcelable.Creator<BjcaAutoSignStatusBean>() {
        @Override
        public BjcaAutoSignStatusBean createFromParcel(Parcel source) {
            return new BjcaAutoSignStatusBean(source);
        }

        @Override
        public BjcaAutoSignStatusBean[] newArray(int size) {
            return new BjcaAutoSignStatusBean[size];
        }
    };
}
