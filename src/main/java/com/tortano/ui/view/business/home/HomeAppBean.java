/*
 * Serializable, Gson-printable home app entry with a name, an id, a url and an icon of any type.
 * The string getters and setters turn null into "". getModuleBean converts the entry to a
 * ModuleBean built from name and url.
 */
package com.tortano.ui.view.business.home;

import androidx.annotation.NonNull;

import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.io.Serializable;

public class HomeAppBean implements Serializable {

    private String name;

    // 模块id
    private String id;
    private String url;
    private Object icon;

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public Object getIcon() {
        // A null icon yields a new plain Object on each call. setIcon stores null as given, unlike
        // the string setters.
        return icon == null ? new Object() : icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public ModuleBean getModuleBean() {
        return new ModuleBean(getName(), getUrl());
    }
}
