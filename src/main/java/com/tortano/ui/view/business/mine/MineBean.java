/*
 * Gson-mapped payload for the mine screen: a role code, the user profile, the module list (JSON
 * key applist) and a feedback URL (JSON key feedback_url). Getters for role, user and appList swap
 * null for an empty value, so MineFragment can dereference them directly.
 */
package com.tortano.ui.view.business.mine;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的数据
 */
public class MineBean {
    private String role;
    private MineUserBean user;
    @SerializedName("applist")
    private List<ModuleBean> appList;
    @SerializedName("feedback_url")
    private String feedbackUrl;

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    public void setRole(String role) {
        this.role = role == null ? "" : role;
    }

    public MineUserBean getUser() {
        // When the field is unset, this returns a new empty MineUserBean without storing it, so
        // each call gives a different instance.
        return user == null ? new MineUserBean() : user;
    }

    public void setUser(MineUserBean user) {
        this.user = user == null ? new MineUserBean() : user;
    }

    public List<ModuleBean> getAppList() {
        // A missing applist becomes a fresh empty list, so the adapter always receives a non-null
        // list.
        return appList == null ? new ArrayList<>() : appList;
    }

    public void setAppList(List<ModuleBean> appList) {
        this.appList = appList == null ? new ArrayList<>() : appList;
    }

    public String getFeedbackUrl() {
        // Unlike the other getters, this can return null. MineFragment tests it with
        // TextUtils.isEmpty.
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }
}
