/*
 * getSourceApps returns a new empty list when the key is missing, so callers can iterate without a
 * null check; items added to that empty list are not kept.
 */
package com.tortano.ui.bean.sys;

import com.google.gson.annotations.SerializedName;
import com.tortano.ui.bean.WebModuleSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用开关配置，JSON：{"source_apps":[{"url":...}]}
 */
public class AppSettingBean {

    @SerializedName("source_apps")
    private List<WebModuleSettingBean> sourceApps;

    public List<WebModuleSettingBean> getSourceApps() {
        return sourceApps == null ? new ArrayList<>() : sourceApps;
    }
}
