/*
 * Reads and writes SharedPreferences files opened in private mode through the application context
 * held by ActivityManager. The generic boolean and string helpers take a file name and a key. The
 * device-identifier methods fix both to the SYS_INFO file and their own keys.
 */
package com.tortano.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortano.manager.ActivityManager;

/**
 * SharedPreferences 读写
 */
public final class SpUtils {

    private static final String SYS_INFO = "SYS_INFO";
    private static final String IS_ENABLE_IMEI = "IS_ENABLE_IMEI";
    private static final String STRING_IMEI = "STRING_IMEI";

    private SpUtils() {
    }

    private static SharedPreferences sp(String file) {
        return ActivityManager.getInstance().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key) {
        // A key that was never stored reads as false.
        return sp(file).getBoolean(key, false);
    }

    public static void saveBoolean(String file, String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static void saveString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    /**
     * 是否已同意读取设备标识
     */
    public static boolean isEnableIMEI() {
        return getBoolean(SYS_INFO, IS_ENABLE_IMEI);
    }

    public static void setEnableIMEI(boolean enable) {
        saveBoolean(SYS_INFO, IS_ENABLE_IMEI, enable);
    }

    public static String getIMEI() {
        // Returns an empty string when no identifier has been stored.
        return sp(SYS_INFO).getString(STRING_IMEI, "");
    }

    public static void setIMEI(String imei) {
        saveString(SYS_INFO, STRING_IMEI, imei);
    }
}
