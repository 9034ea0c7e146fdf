/*
 * Report body holding device details and a list of visit entries. The account is not stored in a
 * field. getAccount reads DataManager at call time, so it gives whoever is logged in at that
 * moment, not when the bean was built.
 */
package com.tortano.ui.bean.web;

import com.tortano.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机应用访问记录，账号取当前登录账号
 */
public class UploadAppInfoBean {

    private String appVersion;
    private String deviceId;
    private String deviceType;
    private String sysVersion;
    private List<UploadAppInfoLogBean> log;

    public String getAppVersion() {
        return appVersion == null ? "" : appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType == null ? "" : deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSysVersion() {
        return sysVersion == null ? "" : sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getAccount() {
        return DataManager.getAccount();
    }

    /**
     * 返回保存的列表本身，调用方在其上增删
     */
    public List<UploadAppInfoLogBean> getLog() {
        // Lazily creates and stores the list, so later calls return the same instance and changes
        // made through it persist; after setLog(null) a new empty list is created again.
        if (log == null) {
            log = new ArrayList<>();
        }
        return log;
    }

    public void setLog(List<UploadAppInfoLogBean> log) {
        this.log = log;
    }
}
