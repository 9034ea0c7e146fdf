/*
 * When the android object is absent, the getter returns a fresh AndroidInfoBean with zero and
 * empty values instead of null.
 */
package com.tortano.ui.bean.sys;

import com.google.gson.annotations.SerializedName;

/**
 * 版本信息，JSON：{"android":{...}}
 */
public class VersionInfoBean {

    @SerializedName("android")
    private AndroidInfoBean androidInfoBean;

    public AndroidInfoBean getAndroidInfoBean() {
        return androidInfoBean == null ? new AndroidInfoBean() : androidInfoBean;
    }
}
