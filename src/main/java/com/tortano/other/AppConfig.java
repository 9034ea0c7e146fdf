/*
 * Static build and device configuration, all returned as fixed values: channel identity, version,
 * switches for push, crash reporting, sharing, logging and certificate checking, and the host URL.
 * getWhichProject maps getPackageName onto one of the project constants. getUserAgent combines the
 * version name with device brand, model and OS release. getDeviceId prefers a stored IMEI and
 * falls back to the platform ANDROID_ID. No state is held, so calls can happen in any order.
 */
package com.tortano.other;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tortano.BuildConfig;
import com.tortano.util.SpUtils;

import java.util.UUID;

/**
 * 项目中的配置类
 *
 * </p>
 */
public final class AppConfig {

    /**
     * Application ids of the channel builds; getWhichProject matches the package name against
     * them.
     */
    public static final String PROJECT_BNU = "cn.edu.bnu.app";
    public static final String PROJECT_XD = "cn.edu.xidian.app";
    public static final String PROJECT_OUCHN = "cn.edu.ouchn.app";
    public static final String PROJECT_CSU = "cn.edu.csu.app";
    public static final String PROJECT_BJUT = "cn.edu.bjut.app";
    public static final String PROJECT_ANGUAN = "cn.edu.anguan";

    /**
     * 获取当前渠道包名
     */
    public static String getWhichProject() {
        // With getPackageName fixed to the CSU id this returns PROJECT_CSU; any other package name
        // falls to the default branch.
        switch (getPackageName()) {
            case PROJECT_BNU:
                return PROJECT_BNU;
            case PROJECT_XD:
                return PROJECT_XD;
            case PROJECT_OUCHN:
                return PROJECT_OUCHN;
            case PROJECT_CSU:
                return PROJECT_CSU;
            case PROJECT_BJUT:
                return PROJECT_BJUT;
            case PROJECT_ANGUAN:
                return PROJECT_ANGUAN;
            default:
                return "";
        }
    }

    /**
     * 获取当前应用包名
     */
    public static String getPackageName() {
        return "cn.edu.csu.app";
    }

    /**
     * 获取当前应用版本号
     */
    public static int getVersionCode() {
        // The version code comes from the generated BuildConfig while the version name is fixed
        // below, so changing one does not change the other.
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 获取当前应用版本名
     */
    public static String getVersionName() {
        return "1.1";
    }

    /**
     * 当前设备信息
     */
    public final static String DEVICE_MANUFACTURER = Build.MANUFACTURER;
    public final static String DEVICE_MODEL = Build.MODEL;
    /**
     * Device fields are read once, when the class is loaded.
     */
    public final static String DEVICE_RELEASE = "Android " + Build.VERSION.RELEASE;

    /**
     * The result starts with a space so it can be appended to an existing user agent, e.g. "
     * VendorEai VendorCampusApp/1.1 <brand> <model> Android <release>".
     */
    public static String getUserAgent() {
        String userAgent = " VendorEai";
        if (isDebug()) {
            userAgent = " VendorEai";
        }
        return userAgent + " VendorCampusApp/" + getVersionName() + " " + Build.BRAND + " " + Build.MODEL + " " + DEVICE_RELEASE;
    }

    /**
     * 获取当前应用包类型
     */
    public static String getBuildType() {
        return "release";
    }

    /**
     * 获取当前Md5加密盐
     */
    public static String getMd5Salt() {
        return "YOUR_MD5_SALT";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return DEVICE_MANUFACTURER + " " + DEVICE_MODEL;
    }

    /**
     * A null context gives a new random UUID on every call, so that id is not stable; otherwise a
     * non-empty stored IMEI wins over ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return UUID.randomUUID().toString();
        }
        String deviceId = SpUtils.getIMEI();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getHostUrl() {
        return "https://eai.example";
    }

    public static String getRootDomain() {
        return "XXXX";
    }

    public static String getHostDomain() {
        return "XXXX";
    }

    /**
     * 是否打开阿里推送
     */
    public static boolean isALiPushEnable() {
        return true;
    }

    /**
     * 获取推送Channel
     */
    public static String getPushChannel() {
        return "csuChannel";
    }

    /**
     * 是否打开极光推送
     */
    public static boolean isJgPushEnable() {
        return false;
    }

    public static int getErrorIntervalTime() {
        return 10;
    }

    public static int getErrorToastIntervalTime() {
        return 10;
    }

    /**
     * getUserAgent reads this flag, but both of its branches produce the same prefix.
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isDebug2() {
        return false;
    }

    /**
     * 是否启用友盟分享
     */
    public static boolean isUmengShareEnable() {
        return false;
    }

    /**
     * 是否校验证书
     */
    public static boolean isVerifyCer() {
        return false;
    }


    public static String getPushName() {
        return "示例大学推送通知";
    }

    public static String getPushDescription() {
        return "示例大学推送通知，建议开启";
    }


    /**
     * 是否打开bugly
     */
    public static boolean isBuglyEnable() {
        return true;
    }

    /**
     * 获取bugly ID
     */
    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }

    public static boolean isJavaScriptEnable() {
        return true;
    }

    public static boolean isLogEnable() {
        return false;
    }
}
