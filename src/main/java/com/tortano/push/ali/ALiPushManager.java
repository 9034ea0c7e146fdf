/*
 * Singleton that stores the push alias in Hawk under one key. init must run before the alias
 * methods because it builds Hawk when that is not yet done. initPush copies the current account
 * into the alias only when a user is logged in.
 */
package com.tortano.push.ali;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.tortano.manager.DataManager;

/**
 * 推送：设备以登录账号为别名，别名保存在本地
 */
public final class ALiPushManager {

    private static final String KEY_ALIAS = "ALI_PUSH_ALIAS";

    private static final ALiPushManager INSTANCE = new ALiPushManager();

    public static ALiPushManager getInstance() {
        return INSTANCE;
    }

    private ALiPushManager() {
    }

    public ALiPushManager init(Application application) {
        if (!Hawk.isBuilt()) {
            Hawk.init(application).build();
        }
        return this;
    }

    /**
     * 已登录时为当前账号绑定别名
     */
    public void initPush() {
        if (DataManager.isLogin()) {
            setAlias(DataManager.getAccount());
        }
    }

    public void setAlias(String alias) {
        Hawk.put(KEY_ALIAS, alias);
    }

    public String getAlias() {
        // Returns an empty string when no alias is saved, including after deleteAlias.
        return Hawk.get(KEY_ALIAS, "");
    }

    public void deleteAlias() {
        Hawk.delete(KEY_ALIAS);
    }
}
