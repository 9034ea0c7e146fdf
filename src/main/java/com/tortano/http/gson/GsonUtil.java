/*
 * Holds one Gson shared across the app, which works because Gson instances are thread-safe; maps
 * serialize with its default settings.
 */
package com.tortano.http.gson;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 全局共用的 Gson
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String mapToJsonStr(Map<String, ?> map) {
        return GSON.toJson(map);
    }
}
