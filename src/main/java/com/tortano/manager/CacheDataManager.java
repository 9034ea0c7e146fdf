/*
 * Measures and clears three cache locations: the internal cache dir, the external cache dir and
 * the app_webview folder under the app data dir. Both public operations walk the same array from
 * getCacheDirs, so adding a location there changes both what is counted and what is cleared.
 * getFolderSize and deleteContents recurse depth-first, and getFormatSize turns the byte total
 * into text.
 */
package com.tortano.manager;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理：应用缓存目录与 WebView 数据
 */
public final class CacheDataManager {

    private CacheDataManager() {
    }

    /**
     * 缓存总大小（已格式化）
     */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        // getExternalCacheDir can be null when external storage is unavailable; getFolderSize
        // returns 0 for null, so the sum is unaffected.
        for (File dir : getCacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    /**
     * 清除全部缓存
     */
    public static void clearAllCache(Context context) {
        for (File dir : getCacheDirs(context)) {
            // Only the contents are removed; the three cache directories themselves stay in place.
            deleteContents(dir);
        }
    }

    private static File[] getCacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(),
                new File(context.getApplicationInfo().dataDir, "app_webview")};
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted because File.delete fails on a non-empty
            // directory; a failed delete is ignored and the file simply stays.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * 格式化大小，例如 1536 → 1.50KB
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides until the value is below 1024 or the unit reaches TB, e.g. 1536 becomes 1.5 KB,
        // and 5 PB stops at TB as 5120.00TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Plain bytes print as a whole number with no decimals, e.g. 512 gives 512B.
        if (unit == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
