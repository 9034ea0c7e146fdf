/*
 * Holds a list payload plus the more_url string, and both getters replace a missing field with an
 * empty value.
 */
package com.tortano.http.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据，JSON：{"list":[...],"more_url":"..."}
 */
public class PageBean<T> {

    private List<T> list;

    @SerializedName("more_url")
    private String moreUrl;

    /**
     * A missing list yields a new empty list on each call, and that list is not stored in the
     * bean.
     */
    public List<T> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getMoreUrl() {
        return moreUrl == null ? "" : moreUrl;
    }
}
