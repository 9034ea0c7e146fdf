/*
 * Installs a default uncaught-exception handler at most once, and only when AppConfig enables it.
 * The handler logs the crash with app id, device id, account and thread name, then passes it on to
 * the handler that was installed before.
 */
package com.tortano.bugly;

import android.app.Application;

import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;

import timber.log.Timber;

/**
 * 崩溃记录：在已有的异常处理之前把崩溃连同应用标识、设备写入日志（不联网）
 */
public final class BuglyManager {

    private static final BuglyManager INSTANCE = new BuglyManager();

    public static BuglyManager getInstance() {
        return INSTANCE;
    }

    private boolean mInit;

    private BuglyManager() {
    }

    public synchronized void init(Application application) {
        if (mInit || !AppConfig.isBuglyEnable()) {
            return;
        }
        mInit = true;
        String deviceId = AppConfig.getDeviceId(application);
        // Chaining to the earlier handler keeps the platform's normal crash handling. The device
        // id is fixed at init, while the account is read at crash time.
        Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Timber.e(throwable, "crash app=%s device=%s account=%s thread=%s",
                    AppConfig.getBuglyId(), deviceId, DataManager.getAccount(), thread.getName());
            if (next != null) {
                next.uncaughtException(thread, throwable);
            }
        });
    }
}
