/*
 * Builds the header map sent with API calls. It holds a User-Agent assembled from the system agent
 * and the device brand, model and release, a fixed "from-eai" flag, and an "authorization-str".
 * That string comes from serializing a RequestHeaderEncryptBean of the current time and the login
 * ticket to JSON and passing it to HttpUtil.requestEncrypt. The bean itself is Parcelable and
 * writes and reads timestamp, then ticket.
 */
package com.tortano.http;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RequestHeaderEncryptBean implements Parcelable {

    /**
     * The millisecond value is stored as its decimal string, so 1234567890123L becomes
     * "1234567890123"; a null ticket becomes "".
     */
    public RequestHeaderEncryptBean(long timestamp, String ticket) {
        this.setTimestamp(String.valueOf(timestamp));
        this.setTicket(ticket);
    }

    /**
     * 构建请求头，包含以当前时间戳和登录 Ticket 加密得到的授权串
     *
     * @return 请求头
     */
    public static Map<String, Object> getHeaders() {
        // hasFrom starts with " 1.1 ", so with brand Acme and model X1 the agent ends in
        // "ZhilinCsuApp/ 1.1 Acme X1 " followed by the release. Debug builds append
        // "ZhilinCsuAppDeveloper/" and the same tail directly after it. requireNonNull throws
        // NullPointerException when the http.agent property is unset.
        String hasFrom = " 1.1 " + Build.BRAND + " " + Build.MODEL + " " + AppConfig.DEVICE_RELEASE;
        String userAgent = Objects.requireNonNull(System.getProperty("http.agent"))
                + " ZhilinEai ZhilinCsuApp/" + hasFrom
                + (AppConfig.isDebug() ? "ZhilinCsuAppDeveloper/" + hasFrom : "");

        Map<String, Object> headers = new HashMap<>(3);
        headers.put("User-Agent", userAgent);
        headers.put("from-eai", "1");
        // System.currentTimeMillis() is read on every call, so each returned map carries that
        // moment's timestamp, and a map that is kept and reused resends the old one.
        headers.put("authorization-str", HttpUtil.requestEncrypt(
                new RequestHeaderEncryptBean(System.currentTimeMillis(), DataManager.getLoginTicket()).toString()
        ));
        return headers;
    }

    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("ticket")
    private String ticket;

    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp == null ? "" : timestamp;
    }

    public String getTicket() {
        return ticket == null ? "" : ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket == null ? "" : ticket;
    }

    public static final Creator<RequestHeaderEncryptBean> CREATOR = new Creator<RequestHeaderEncryptBean>() {
        @Override
        public RequestHeaderEncryptBean createFromParcel(Parcel source) {
            return new RequestHeaderEncryptBean(source);
        }

        @Override
        public RequestHeaderEncryptBean[] newArray(int size) {
            return new RequestHeaderEncryptBean[size];
        }
    };

    public RequestHeaderEncryptBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp);
        dest.writeString(this.ticket);
    }

    /**
     * Unlike the setters, this reads null straight into the fields; the getters still return ""
     * for them.
     */
    protected RequestHeaderEncryptBean(Parcel in) {
        this.timestamp = in.readString();
        this.ticket = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
