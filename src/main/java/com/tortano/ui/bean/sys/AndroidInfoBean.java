/*
 * Gson target for the latest Android release. version_code, version_name and is_forced come from
 * snake_case keys by annotation, and the other fields match by name. String getters return empty
 * text for missing values, and a missing version_code or is_forced reads as 0 or false.
 */
package com.tortano.ui.bean.sys;

import com.google.gson.annotations.SerializedName;

/**
 * 安卓端最新版本信息
 */
public class AndroidInfoBean {

    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    /**
     * 更新说明
     */
    private String content;
    private String md5;
    /**
     * 安装包下载地址
     */
    private String download;
    @SerializedName("is_forced")
    private boolean forced;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getMd5() {
        return md5 == null ? "" : md5;
    }

    public String getDownload() {
        return download == null ? "" : download;
    }

    public boolean isForced() {
        return forced;
    }
}
