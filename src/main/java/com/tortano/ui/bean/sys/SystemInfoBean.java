/*
 * Holds a single version code; the setter returns this so calls can be chained.
 */
package com.tortano.ui.bean.sys;

/**
 * 本地系统信息：上次上报安装时的版本号
 */
public class SystemInfoBean {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public SystemInfoBean setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }
}
