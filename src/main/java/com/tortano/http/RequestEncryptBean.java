/*
 * Holds the parameters of one API request as flat string fields and turns them into JSON in
 * toString, which hands the object to the Gson instance from GsonUtil so each field appears under
 * its @SerializedName key. The same object can cross Android component boundaries as a Parcelable:
 * writeToParcel writes all twenty-one fields, and both readFromParcel and the Parcel constructor
 * read them back in that exact order. Getters map a null field to an empty string, and most
 * setters do the same on the way in, so callers usually see "" rather than null.
 */
package com.tortano.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;

public class RequestEncryptBean implements Parcelable {

    /**
     * Only the annotation decides the JSON key, so renaming the Java field leaves the request
     * unchanged, while editing "xgh" changes the key the server receives.
     */
    @SerializedName("xgh")
    private String account = "";
    @SerializedName("token")
    private String token = "";
    @SerializedName("password")
    private String password = "";
    /**
     * Both imei and sid call DataManager.getInstance().getDeviceId() in their initializers, which
     * Java runs before every constructor body, including the Parcel constructor, which then
     * overwrites them with the parcelled values.
     */
    @SerializedName("imei")
    private String imei = DataManager.getInstance().getDeviceId();
    @SerializedName("sid")
    private String sid = DataManager.getInstance().getDeviceId();
    @SerializedName("mobile_type")
    private String mobileType = "android";
    @SerializedName("ticket")
    private String ticket = "";
    @SerializedName("login_ticket")
    private String loginTicket = "";
    @SerializedName("city")
    private String city = "";
    @SerializedName("province")
    private String province = "";
    @SerializedName("cid")
    private String cId = "";
    /**
     * The paging defaults are strings, so they serialize as the JSON strings "1" and "10" rather
     * than as numbers.
     */
    @SerializedName("page")
    private String page = "1";
    @SerializedName("pageSize")
    private String pageSize = "10";
    @SerializedName("moduleid")
    private String moduleId = "";
    @SerializedName("words")
    private String words = "";
    @SerializedName("keyword")
    private String keyword = "";
    @SerializedName("id")
    private String id = "";
    @SerializedName("tab_id")
    private String tabId = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("userid")
    private String userid = "";
    @SerializedName("time_region")
    private String timeRegion = "";

    /**
     * Only account and token are set here; every other field keeps its initializer, so a bean
     * built with ("u", "t") still carries page "1", pageSize "10", mobile_type "android" and the
     * device id in imei and sid.
     */
    public RequestEncryptBean(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public RequestEncryptBean(String account) {
        this.account = account;
    }

    /**
     * Gson reads the fields directly, not through the getters, so their null-to-empty mapping does
     * not apply here; a field left null, for example after setUserid(null), is emitted or dropped
     * according to how GsonUtil configures Gson.
     */
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public String getImei() {
        return imei == null ? "" : imei;
    }

    public void setImei(String imei) {
        this.imei = imei == null ? "" : imei;
    }

    public String getSid() {
        return sid == null ? "" : sid;
    }

    public void setSid(String sid) {
        this.sid = sid == null ? "" : sid;
    }

    public String getMobileType() {
        return mobileType == null ? "" : mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType == null ? "" : mobileType;
    }

    public String getTicket() {
        return ticket == null ? "" : ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket == null ? "" : ticket;
    }

    public String getLoginTicket() {
        return loginTicket == null ? "" : loginTicket;
    }

    public void setLoginTicket(String loginTicket) {
        this.loginTicket = loginTicket == null ? "" : loginTicket;
    }

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public void setcId(String cId) {
        this.cId = cId == null ? "" : cId;
    }

    public String getPage() {
        return page == null ? "" : page;
    }

    public void setPage(String page) {
        this.page = page == null ? "" : page;
    }

    public String getPageSize() {
        return pageSize == null ? "" : pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize == null ? "" : pageSize;
    }

    public String getModuleId() {
        return moduleId == null ? "" : moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId == null ? "" : moduleId;
    }

    public String getWords() {
        return words == null ? "" : words;
    }

    public void setWords(String words) {
        this.words = words == null ? "" : words;
    }

    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    public String getTabId() {
        return tabId == null ? "" : tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId == null ? "" : tabId;
    }

    /**
     * Unlike the other accessors, setUserid stores null as given; this getter repairs the field to
     * "" on the first read, so reading it also changes the object.
     */
    public String getUserid() {
        if (userid == null) {
            setUserid("");
        }
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTimeRegion() {
        if (timeRegion == null) {
            setTimeRegion("");
        }
        return timeRegion;
    }

    /**
     * There is no null check here, so null reaches the field and stays there for toString and
     * writeToParcel until getTimeRegion is called.
     */
    public void setTimeRegion(String timeRegion) {
        this.timeRegion = timeRegion;
    }

    /**
     * Android rebuilds beans from a Parcel through this static CREATOR; createFromParcel delegates
     * to the protected Parcel constructor, which must read the fields in the order writeToParcel
     * wrote them.
     */
    public static final Creator<RequestEncryptBean> CREATOR = new Creator<RequestEncryptBean>() {
        @Override
        public RequestEncryptBean createFromParcel(Parcel source) {
            return new RequestEncryptBean(source);
        }

        @Override
        public RequestEncryptBean[] newArray(int size) {
            return new RequestEncryptBean[size];
        }
    };

    /**
     * Keeps every initializer default, including an empty account.
     */
    public RequestEncryptBean() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors; every field is a plain
        // string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. If two writes are swapped without swapping the
        // matching reads in readFromParcel and the Parcel constructor, the values shift; for
        // example, account would come back holding the token.
        dest.writeString(this.account);
        dest.writeString(this.token);
        dest.writeString(this.password);
        dest.writeString(this.imei);
        dest.writeString(this.sid);
        dest.writeString(this.mobileType);
        dest.writeString(this.ticket);
        dest.writeString(this.loginTicket);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.cId);
        dest.writeString(this.page);
        dest.writeString(this.pageSize);
        dest.writeString(this.moduleId);
        dest.writeString(this.words);
        dest.writeString(this.keyword);
        dest.writeString(this.id);
        dest.writeString(this.tabId);
        dest.writeString(this.type);
        dest.writeString(this.userid);
        dest.writeString(this.timeRegion);
    }

    /**
     * Refills an existing instance using the same sequence as the Parcel constructor.
     * Parcel.readString returns null for a string written as null, so fields can end up null, and
     * only the getters hide that.
     */
    public void readFromParcel(Parcel source) {
        this.account = source.readString();
        this.token = source.readString();
        this.password = source.readString();
        this.imei = source.readString();
        this.sid = source.readString();
        this.mobileType = source.readString();
        this.ticket = source.readString();
        this.loginTicket = source.readString();
        this.city = source.readString();
        this.province = source.readString();
        this.cId = source.readString();
        this.page = source.readString();
        this.pageSize = source.readString();
        this.moduleId = source.readString();
        this.words = source.readString();
        this.keyword = source.readString();
        this.id = source.readString();
        this.tabId = source.readString();
        this.type = source.readString();
        this.userid = source.readString();
        this.timeRegion = source.readString();
    }

    /**
     * The field initializers, including the two device id lookups, have already run before these
     * reads replace every value.
     */
    protected RequestEncryptBean(Parcel in) {
        this.account = in.readString();
        this.token = in.readString();
        this.password = in.readString();
        this.imei = in.readString();
        this.sid = in.readString();
        this.mobileType = in.readString();
        this.ticket = in.readString();
        this.loginTicket = in.readString();
        this.city = in.readString();
        this.province = in.readString();
        this.cId = in.readString();
        this.page = in.readString();
        this.pageSize = in.readString();
        this.moduleId = in.readString();
        this.words = in.readString();
        this.keyword = in.readString();
        this.id = in.readString();
        this.tabId = in.readString();
        this.type = in.readString();
        this.userid = in.readString();
        this.timeRegion = in.readString();
    }
}
