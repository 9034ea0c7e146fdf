/*
 * Groups module data received as JSON and carries it between Android components as a Parcelable: a
 * category list, a map from a string key to module lists, and a flat module list. Getters and
 * setters replace null with an empty collection. A getter's empty collection is new on each call
 * and is not stored, so adding to it leaves the bean unchanged. The parcel layout is the category
 * list, the map size, each key followed by its module list, and finally the flat module list.
 */
package com.tortano.ui.view.business.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllModuleBean implements Parcelable {

    @SerializedName("cates")
    private List<AllModuleCateBean> cateList;

    @SerializedName("apps")
    private Map<String, List<ModuleBean>> appList;

    @SerializedName("modules")
    private List<ModuleBean> moduleList;

    public List<AllModuleCateBean> getCateList() {
        return cateList == null ? new ArrayList<>() : cateList;
    }

    public void setCateList(List<AllModuleCateBean> cateList) {
        this.cateList = cateList == null ? new ArrayList<>() : cateList;
    }

    public Map<String, List<ModuleBean>> getAppList() {
        return appList == null ? new HashMap<>() : appList;
    }

    public void setAppList(Map<String, List<ModuleBean>> appList) {
        this.appList = appList == null ? new HashMap<>() : appList;
    }

    public List<ModuleBean> getModuleList() {
        return moduleList == null ? new ArrayList<>() : moduleList;
    }

    public void setModuleList(List<ModuleBean> moduleList) {
        this.moduleList = moduleList == null ? new ArrayList<>() : moduleList;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and createTypedArrayList returns null for it on
        // reading; the getters then report it as empty.
        dest.writeTypedList(cateList);
        // Reads the map through getAppList, so a null map is written as size 0. For example, a map
        // with keys "a" and "b" writes 2, then "a" and its list, then "b" and its list.
        dest.writeInt(getAppList().size());
        for (Map.Entry<String, List<ModuleBean>> entry : getAppList().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
        dest.writeTypedList(moduleList);
    }

    /**
     * Follows writeToParcel step for step, rebuilding the map into a new HashMap sized to the
     * written count.
     */
    public void readFromParcel(Parcel source) {
        cateList = source.createTypedArrayList(AllModuleCateBean.CREATOR);
        int size = source.readInt();
        appList = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = source.readString();
            // This local list shadows the field of the same name, which is why the field is
            // assigned through this.moduleList below.
            List<ModuleBean> moduleList = source.createTypedArrayList(ModuleBean.CREATOR);
            appList.put(key, moduleList);
        }
        this.moduleList = source.createTypedArrayList(ModuleBean.CREATOR);
    }

    public static final Creator<AllModuleBean> CREATOR = new Creator<AllModuleBean>() {
        @Override
        public AllModuleBean createFromParcel(Parcel source) {
            return new AllModuleBean(source);
        }

        @Override
        public AllModuleBean[] newArray(int size) {
            return new AllModuleBean[size];
        }
    };

    public AllModuleBean() {

    }

    protected AllModuleBean(Parcel in) {
        cateList = in.createTypedArrayList(AllModuleCateBean.CREATOR);
        int size = in.readInt();
        appList = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            List<ModuleBean> moduleList = in.createTypedArrayList(ModuleBean.CREATOR);
            appList.put(key, moduleList);
        }
        this.moduleList = in.createTypedArrayList(ModuleBean.CREATOR);
    }
}
