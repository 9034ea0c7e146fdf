/*
 * Error report built in one step. The constructor captures app version, device id, OS release and
 * account from global state, then computes sign from all ten values; there are no setters, so
 * nothing changes after construction. toString gives the JSON form through the shared Gson
 * instance.
 */
package com.tortano.ui.bean.web;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.util.EncryptionUtil;

import java.util.Objects;

/**
 * 错误上报记录。设备、版本与账号在创建时取当前值；
 * sign 为各上报字段按参数名字母序（app_version、device_id、device_type、error_info、error_type、
 * name、sys_version、url、view_time、xgh）拼接后的 MD5。
 */
public class UploadErrorBean {

    private String appVersion;
    private String deviceId;
    private String deviceType;
    private String errorInfo;
    private String errorType;
    private String moduleName;
    private String sysVersion;
    private String moduleUrl;
    private long errorTime;
    private String account;
    private String sign;

    public UploadErrorBean(String errorInfo, String errorType, long errorTime) {
        // Errors not tied to a module use an empty module name and url, which still take part in
        // the sign.
        this("", "", errorInfo, errorType, errorTime);
    }

    public UploadErrorBean(String moduleName, String moduleUrl, String errorInfo, String errorType, long errorTime) {
        this.appVersion = AppConfig.getVersionName();
        this.deviceId = DataManager.getInstance().getDeviceId();
        this.deviceType = "android";
        this.errorInfo = errorInfo;
        this.errorType = errorType;
        this.moduleName = moduleName;
        this.sysVersion = AppConfig.DEVICE_RELEASE;
        this.moduleUrl = moduleUrl;
        this.errorTime = errorTime;
        this.account = DataManager.getAccount();
        // Values are joined in field order with no separator, and errorTime is appended as decimal
        // text. Java string concatenation writes a null field as the text null. Changing any value
        // or the order changes the sign.
        this.sign = EncryptionUtil.getMd5String(appVersion + deviceId + deviceType + errorInfo + errorType
                + moduleName + sysVersion + moduleUrl + errorTime + account);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public long getErrorTime() {
        return errorTime;
    }

    public String getAccount() {
        return account;
    }

    public String getSign() {
        return sign;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    /**
     * 同一次错误：签名（涵盖全部上报字段）相同
     */
    @Override
    public boolean equals(Object o) {
        // Two reports with identical values therefore compare equal and hash alike, e.g. the same
        // error at the same errorTime recorded twice.
        return this == o || o instanceof UploadErrorBean && Objects.equals(sign, ((UploadErrorBean) o).sign);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sign);
    }
}
