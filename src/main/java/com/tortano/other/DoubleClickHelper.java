/*
 * A single static timestamp is shared by every caller, and 0 means no pending first click.
 */
package com.tortano.other;

import android.os.SystemClock;

/**
 * 双击判断（如按两次返回键退出）
 */
public final class DoubleClickHelper {

    private static final long INTERVAL = 1500;
    private static long sLastTime;

    private DoubleClickHelper() {
    }

    /**
     * 距上次调用不足 1.5 秒时返回 true，并重新计时
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubled = sLastTime != 0 && now - sLastTime < INTERVAL;
        // After a double the timer resets to 0, so a third quick call counts as a new first click.
        sLastTime = doubled ? 0 : now;
        return doubled;
    }
}
