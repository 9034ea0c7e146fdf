/*
 * Keeps the app's user session, device id, settings and local logs in Hawk key-value storage, and
 * mirrors the login fields in static variables for cheap static reads. getInstance builds Hawk if
 * needed, and the constructor then loads the stored user bean into those statics. setUserInfoData
 * persists a new bean and refreshes the statics, while clearUserInfo wipes WebView cookies and
 * storage, deletes every Hawk key and resets the statics. The getters for user, system and app
 * settings create and persist an empty bean when none is stored. The access and error logs are
 * newest-first lists in which re-adding an equal entry moves it to the front.
 */
package com.tortano.manager;

import android.text.TextUtils;
import android.webkit.WebStorage;

import com.just.agentweb.AgentWebConfig;
import com.orhanobut.hawk.Hawk;
import com.tortano.other.AppConfig;
import com.tortano.push.ali.ALiPushManager;
import com.tortano.ui.bean.sys.AppSettingBean;
import com.tortano.ui.bean.sys.SystemInfoBean;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadAppInfoLogBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：数据中心，管理项目配置数据
 */
public class DataManager {
    //====================登录验证基础数据====================
    public static final String OAUTH_SECRET = "YOUR_OAUTH_SECRET";//统一身份认证的密钥
    public static final String OAUTH_APP_ID = "YOUR_OAUTH_APP_ID";
    public static final String OAUTH_URL = "https://sso.example/authserver";//统一身份认证登录地址

    public static final String USER_AGENT = "ExampleCampusApp";//请求头标识

    //====================基础数据====================
    public static final String DATA_IMG_BANNER = "DATA_IMG_BANNER";//首页图片列表
    public static final String DATA_ALL_MODULE = "DATA_ALL_MODULE";//所有的模块内容
    public static final String DATA_HOME_APP   = "DATA_HOME_APP";//首页应用
    public static final String DATA_MINE       = "DATA_MINE";//我的
    public static final String DATA_MESSAGE    = "DATA_MESSAGE";//消息
    public static final String DATA_MENU_LIST  = "DATA_MENU_LIST";//菜单数据
    public static final String MESSAGE_CHANGE  = "MESSAGE_CHANGE";//消息状态改变
    public static final String DATA_SEARCH_HISTORY  = "DATA_SEARCH_HISTORY";//搜索历史
    public static final String DATA_FIXED_APP  = "DATA_FIXED_APP";//固定的应用
    public static final String DATA_FIXED_CONTENT  = "DATA_FIXED_CONTENT";//固定的内容

    //====================用户信息====================
    private final String KEY_DEVICE_ID = "DATAMANAGER_KEY_DEVICE_ID";//设备Id
    private final String KEY_XD_USER_DATA = "DataManager_KEY_XD_USER_DATA";//用户主数据
    private final String KEY_SYS_SETTING_DATA = "DataManager_KEY_SYS_SETTING_DATA";//系统设置信息
    private final String KEY_UPLOAD_ACCESS_APPLICATION = "DataManager_KEY_UPLOAD_ACCESS_APPLICATION";//应用访问记录
    private final String KEY_ERROR_LOG = "DataManager_KEY_ERROR_LOG";//错误日志
    private final String KEY_APP_SETTING_DATA = "DataManager_KEY_APP_SETTING_DATA";//应用设置信息

    //====================用户数据系统角色标识====================
    public static final String USER_TYPE_TEACHER = "1";//用户类型，老师
    public static final String USER_TYPE_STUDENT = "2";//用户类型，学生
    public static final String USER_TYPE_FRIEND = "3";//用户类型，校友
    public static final String USER_TYPE_DEFAULT = "4";//游客

    /**
     * The static session fields keep these defaults until getInstance first runs the constructor,
     * so the static getters below report a logged-out guest before that.
     */
    private static String mDeviceId = "";
    private static boolean isLogin = false;//是否登录
    private static String account = "0";//用户账号
    private static String roleType = USER_TYPE_DEFAULT;//身份角色标识
    private static String loginTicket = "";//用户登录票据

    /**
     * volatile makes other threads see a fully constructed instance in the double-checked locking
     * below.
     */
    private static volatile DataManager mDataManager;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each constructing one.
     */
    public static DataManager getInstance() {
        if (mDataManager == null) {
            synchronized (DataManager.class) {
                if (mDataManager == null)
                    mDataManager = new DataManager();
            }
        }
        return mDataManager;
    }

    private DataManager() {
        // Hawk must be built before any get or put, and building it here lets any caller reach
        // getInstance first.
        if (!Hawk.isBuilt())
            Hawk.init(ActivityManager.getInstance().getApplication()).build();
        // On first run nothing is stored, so getUserInfoData stores an empty bean through
        // setUserInfoData, and the following three calls read that stored bean back.
        isLogin = getUserInfoData().isLogin();
        account = getUserInfoData().getAccount();
        roleType = getUserInfoData().getRoleType();
        loginTicket = getUserInfoData().getToken();
        mDeviceId = getDeviceId();
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static String getAccount() {
        return account == null ? "0" : account;
    }

    public static String getRoleType() {
        return roleType == null ? USER_TYPE_DEFAULT : roleType;
    }

    public static String getLoginTicket() {
        return loginTicket == null ? "" : loginTicket;
    }

    /**
     * The id is written to the static cache, SpUtils and Hawk, so each fallback in getDeviceId
     * finds it.
     */
    public void setDeviceId(String data) {
        mDeviceId = data;
        SpUtils.setIMEI(data);
        Hawk.put(KEY_DEVICE_ID, data);
    }

    public String getDeviceId() {
        // Hawk's default here is non-empty, so the SpUtils fallback below only runs when Hawk
        // returns a stored empty value.
        if (TextUtils.isEmpty(mDeviceId))
            mDeviceId = Hawk.get(KEY_DEVICE_ID, "ffffffffffffffffffffffff");
        if (TextUtils.isEmpty(mDeviceId)){
            mDeviceId = SpUtils.getIMEI();
        }
        return mDeviceId;
    }

    public void setUserInfoData(UserLoginBean data) {
        // The bean is stored before the null check. For null, clearUserInfo then runs
        // Hawk.deleteAll, which removes that entry along with the device id, settings and logs.
        Hawk.put(KEY_XD_USER_DATA, data);
        if (data == null)
            clearUserInfo();
        else {
            isLogin = data.isLogin();
            account = data.getAccount();
            roleType = data.getRoleType();
            // The token is read back from storage through getUserInfoData, which finds the bean
            // stored at the top of this method.
            loginTicket = getUserInfoData().getToken();
        }
    }

    /**
     * Never returns null. A missing bean is replaced by an empty one, which is persisted and also
     * refreshes the static login fields.
     */
    public UserLoginBean getUserInfoData() {
        UserLoginBean data = Hawk.get(KEY_XD_USER_DATA);
        if (data == null) {
            data = new UserLoginBean();
            setUserInfoData(data);
        }
        return data;
    }

    public void setSysInfoData(SystemInfoBean data) {
        Hawk.put(KEY_SYS_SETTING_DATA, data == null ? new SystemInfoBean() : data);
    }

    public SystemInfoBean getSysInfoData() {
        SystemInfoBean data = Hawk.get(KEY_SYS_SETTING_DATA);
        if (data == null) {
            data = new SystemInfoBean();
            setSysInfoData(data);
        }
        return data;
    }

    /**
     * 新增操作日志
     */
    public void setUploadAccessApplicationLog(UploadAppInfoLogBean data) {
        // Removes the first entry equal to the new one, then inserts the new one at the front and
        // stores the whole bean. For example, the log [A, B, C] plus B gives [B, A, C].
        UploadAppInfoBean appData = getUploadAccessApplicationLog();
        for (int i = 0; i < appData.getLog().size(); i++) {
            if (appData.getLog().get(i).equals(data)) {
                appData.getLog().remove(i);
                break;
            }
        }
        appData.getLog().add(0, data);
        Hawk.put(KEY_UPLOAD_ACCESS_APPLICATION, appData);
    }

    /**
     * 获取操作记录
     */
    public UploadAppInfoBean getUploadAccessApplicationLog() {
        UploadAppInfoBean data = Hawk.get(KEY_UPLOAD_ACCESS_APPLICATION);
        // The first call builds the upload header from the app version, device id, platform and
        // device model, with an empty log list, and persists it.
        if (data == null) {
            data = new UploadAppInfoBean();
            data.setAppVersion(AppConfig.getVersionName());
            data.setDeviceId(getDeviceId());
            data.setDeviceType("android");
            data.setSysVersion(AppConfig.getDeviceModel());
            data.setLog(new ArrayList<>());
            Hawk.put(KEY_UPLOAD_ACCESS_APPLICATION, data);
        }
        return data;
    }

    /**
     * 清除操作记录
     */
    public void clearUploadAccessApplicationLog() {
        // After this, the next getUploadAccessApplicationLog builds a fresh header with the
        // current device id.
        Hawk.delete(KEY_UPLOAD_ACCESS_APPLICATION);
    }

    /**
     * 保存错误日志
     */
    public void setErrorLog(UploadErrorBean data) {
        List<UploadErrorBean> datas = getErrorLog();
        if (datas == null)
            datas = new ArrayList<>();
        // Same move-to-front rule as the access log, relying on UploadErrorBean equality.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).equals(data)) {
                datas.remove(i);
                break;
            }
        }
        datas.add(0, data);
        Hawk.put(KEY_ERROR_LOG, datas);
    }

    /**
     * 获取所有的错误日志
     */
    public List<UploadErrorBean> getErrorLog() {
        // Hawk returns a raw List, which is passed through unchecked as a list of UploadErrorBean.
        List data = Hawk.get(KEY_ERROR_LOG);
        return data == null ? new ArrayList<>() : data;
    }

    /**
     * 保存错误日志列表
     */
    public void setErrorLogList(List<UploadErrorBean> data) {
        // Replaces the whole stored list rather than merging with it.
        Hawk.put(KEY_ERROR_LOG, data);
    }

    /**
     * 清除所有的用户登录记录及缓存数据
     */
    public void clearUserInfo() {
        AgentWebConfig.removeSessionCookies();
        AgentWebConfig.removeExpiredCookies();
        AgentWebConfig.clearDiskCache(ActivityManager.getInstance().getApplication());
        AgentWebConfig.removeAllCookies();
        WebStorage.getInstance().deleteAllData();
        // deleteAll removes every Hawk key, not just user data, yet the cached mDeviceId survives
        // in memory until the process restarts.
        Hawk.deleteAll();
        isLogin = false;
        // Resets the statics to the same defaults as their declarations, matching a fresh
        // logged-out start.
        account = "0";
        roleType = USER_TYPE_DEFAULT;
        loginTicket = "";
        AppConfig.isJgPushEnable();
        //启用阿里推送时删除别名
        if (AppConfig.isALiPushEnable())
            ALiPushManager.getInstance().deleteAlias();
    }

    /**
     * 保存应用设置信息
     */
    public void setAppSettingData(AppSettingBean data) {
        // A null argument is stored as an empty bean, so getAppSettingData never sees a stored
        // null.
        data = data == null ? new AppSettingBean() : data;
        Hawk.put(KEY_APP_SETTING_DATA, data);
    }

    /**
     * 获取应用设置信息
     */
    public AppSettingBean getAppSettingData() {
        AppSettingBean data = Hawk.get(KEY_APP_SETTING_DATA);
        if (data == null) {
            data = new AppSettingBean();
            setAppSettingData(data);
        }
        return data;
    }
}
