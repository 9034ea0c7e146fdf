/*
 * One visit record whose viewTime is stamped at construction. equals and hashCode use only name
 * and url, so two visits to the same page at different times are equal, and a HashSet treats the
 * later visit as a duplicate of the earlier one.
 */
package com.tortano.ui.bean.web;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 一条应用访问记录；名称与地址相同即为同一条
 */
public class UploadAppInfoLogBean {

    private String name;
    private String url;
    @SerializedName("view_time")
    private long viewTime;

    public UploadAppInfoLogBean(String name, String url) {
        this.name = name;
        this.url = url;
        this.viewTime = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UploadAppInfoLogBean)) {
            return false;
        }
        UploadAppInfoLogBean other = (UploadAppInfoLogBean) o;
        return Objects.equals(name, other.name) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url);
    }
}
