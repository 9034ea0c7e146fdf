/*
 * Reads a color resource through the application context held by ActivityManager, so callers need
 * not pass a context.
 */
package com.tortano.util;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tortano.manager.ActivityManager;

/**
 * 资源读取
 */
public final class ResourcesUtil {

    private ResourcesUtil() {
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(ActivityManager.getInstance().getApplication(), id);
    }
}
