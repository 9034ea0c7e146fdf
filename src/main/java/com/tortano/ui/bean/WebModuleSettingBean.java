/*
 * Holds one web module url; getUrl gives an empty string instead of null.
 */
package com.tortano.ui.bean;

/**
 * 网页应用的配置，按 url 前缀匹配
 */
public class WebModuleSettingBean {

    private String url;

    public WebModuleSettingBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }
}
