/*
 * Formats a numeric Unix timestamp string as date, hour and minute in the device's locale and time
 * zone, and returns non-numeric input unchanged.
 */
package com.tortano.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Unix 时间戳（秒或毫秒）转为 "yyyy-MM-dd HH:mm"；不是数字时原样返回
     */
    public static String getDateStr(String time) {
        long value;
        try {
            value = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        // Values below 100,000,000,000 are read as seconds, so 1700000000 becomes 1700000000000
        // milliseconds. A 13-digit millisecond value passes through unchanged.
        if (value < 100000000000L) {
            value *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(value));
    }
}
