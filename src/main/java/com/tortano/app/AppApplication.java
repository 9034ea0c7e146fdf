/*
 * Sets up process-wide services once: the activity stack, Hawk storage, toasts, debug logging when
 * AppConfig allows it, and the default refresh header and footer. It also replaces the default
 * uncaught-exception handler.
 */
package com.tortano.app;

import android.app.Application;
import android.os.Process;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tortano.manager.ActivityManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.view.error.UploadErrorActivity;

import timber.log.Timber;

/**
 * 应用入口：初始化界面栈、本地存储、吐司、日志、刷新控件样式与崩溃上报
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityManager.getInstance().init(this);
        Hawk.init(this).build();
        ToastUtils.init(this);
        if (AppConfig.isLogEnable()) {
            Timber.plant(new Timber.DebugTree());
        }
        // Every SmartRefreshLayout without its own header or footer gets these classic ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        // 未捕获的异常：打开错误上报界面，再结束进程
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Runs on whichever thread threw.
            UploadErrorActivity.start(this, throwable);
            // The process is killed right after the error screen is requested. The handler that
            // was installed before is not called.
            Process.killProcess(Process.myPid());
        });
    }
}
