package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;

/**
 * Stand-in for the AgentWeb library: clears the WebView cookies and the app's WebView cache
 * folders.
 */
public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    public static void removeSessionCookies() {
        CookieManager.getInstance().removeSessionCookies(null);
    }

    public static void removeExpiredCookies() {
        CookieManager.getInstance().removeExpiredCookie();
    }

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public static void clearDiskCache(Context context) {
        File cache = context.getCacheDir();
        delete(new File(cache, "WebView"));
        delete(new File(cache, "org.chromium.android_webview"));
        delete(new File(cache.getParentFile(), "app_webview"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
