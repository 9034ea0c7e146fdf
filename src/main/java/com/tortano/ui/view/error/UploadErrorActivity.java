/*
 * Collects device, screen, OS, app version and install-time details plus the full stack trace of a
 * throwable handed to start, then uploads them as an UploadErrorBean through the system presenter
 * as soon as initData runs, with no user action. start stores the throwable in the intent under
 * "other" and initData reads it back from there, so the presenter created in addPresenters must
 * exist before initData calls uploadError on it. The layout's activity_upload_error_fl view is the
 * only click target and relaunches the app through SplashActivity. Upload success is only logged.
 */
package com.tortano.ui.view.error;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.tortano.R;
import com.tortano.app.AppActivity;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.view.splash.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * 侦测错误，并上抛给服务端
 */
public final class UploadErrorActivity extends AppActivity implements ISystemContract.IView {

    /**
     * One shared static formatter giving month-day hour:minute in the default locale, used for the
     * first install, last update and crash times.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    /**
     * Error type sent with every upload; nothing in this class reassigns it.
     */
    private String mErrorType = "unexpectedexit";
    private ISystemContract.Presenter mSystemContract;
    private UploadErrorBean mUploadErrorBean;
    /**
     * Rebuilt in each initData call and turned into the upload payload text.
     */
    private StringBuilder mErrorInfo;

    /**
     * A null throwable returns without launching, so the activity is never started with an empty
     * extra from here. Throwable is Serializable and can travel as an extra, and NEW_TASK is
     * needed because an Application context has no task of its own.
     */
    public static void start(Application application, Throwable throwable) {
        if (throwable == null) {
            return;
        }

        Intent intent = new Intent(application, UploadErrorActivity.class);
        intent.putExtra("other", throwable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();

        // Handed to addToPresenters so the base class manages it alongside its own presenters.
        mSystemContract = new SystemContractImpl();
        addToPresenters(mSystemContract);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_upload_error;
    }

    @Override
    protected void initView() {
        super.initView();
        setOnClickListener(R.id.activity_upload_error_fl);
    }

    @Override
    protected void initData() {
        mErrorInfo = new StringBuilder();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        String targetResources;
        // Buckets use strict greater-than against each platform constant, e.g. densityDpi 420 is
        // above XHIGH (320) but not XXHIGH (480), giving "xxhdpi", while exactly 320 falls through
        // to "xhdpi".
        if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH) {
            targetResources = "xxxhdpi";
        } else if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            targetResources = "xxhdpi";
        } else if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_HIGH) {
            targetResources = "xhdpi";
        } else if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
            targetResources = "hdpi";
        } else if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_LOW) {
            targetResources = "mdpi";
        } else {
            targetResources = "ldpi";
        }
        // Labels are appended with no separators, so every field before the stack trace runs
        // together in one line.
        mErrorInfo.append("设备品牌：").append(Build.BRAND)
                .append("设备型号：").append(Build.MODEL)
                .append("设备类型：").append(isTablet() ? "平板" : "手机");
        mErrorInfo.append("屏幕宽高：").append(widthPixels).append(" x ").append(heightPixels)
                .append("屏幕密度：").append(displayMetrics.densityDpi)
                .append("目标资源：").append(targetResources);
        mErrorInfo.append("安卓版本：").append(Build.VERSION.RELEASE)
                .append("SDK版本：").append(Build.VERSION.SDK_INT)
                .append("CPU架构：").append(Build.SUPPORTED_ABIS[0]);
        mErrorInfo.append("应用版本：").append(AppConfig.getVersionName())
                .append("版本代码：").append(AppConfig.getVersionCode());
        // If the package lookup throws, the install, update and crash times are left out and only
        // a log line is written; the rest of the report is still uploaded.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            mErrorInfo.append("首次安装：").append(DATE_FORMAT.format(new Date(packageInfo.firstInstallTime)))
                    .append("最近安装：").append(DATE_FORMAT.format(new Date(packageInfo.lastUpdateTime)))
                    .append("崩溃时间：").append(DATE_FORMAT.format(new Date()));
            Arrays.asList(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UploadErrorActivity", "error -- >> \n" + e.toString());
        }
        mErrorInfo.append("\n代码定位：").append("\n");
        // Reads back the throwable that start put under "other".
        Throwable throwable = (Throwable) getSerializable("other");

        //将异常堆栈的完整信息写入错误信息
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        mErrorInfo.append(sw.toString());
        Log.e("代码定位", throwable.toString());
        // Payload holds the accumulated report, mErrorType and the current epoch milliseconds.
        mUploadErrorBean = new UploadErrorBean(mErrorInfo.toString(), mErrorType, System.currentTimeMillis());
        Log.e("UploadErrorActivity", "uploadError------->>> \n%s" + mUploadErrorBean.toString());
        // The result comes back through uploadErrorSuccess or onError.
        mSystemContract.uploadError(mUploadErrorBean, true);
    }

    @Override
    public void uploadErrorSuccess(UploadErrorBean upLoadErrorBean) {
        Timber.e("uploadError uploadErrorSuccess");
    }

    @Override
    public void onError(String error) {
        super.onError(error);
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        // Opens the splash screen and finishes this one, so the user re-enters through the normal
        // startup path.
        startActivity(SplashActivity.class);
        finish();
    }

    /**
     * 是否是平板设置
     */
    public boolean isTablet() {
        // Masks screenLayout down to its size bits; the size constants rise from SMALL through
        // NORMAL and LARGE to XLARGE, so >= LARGE counts both large and xlarge screens as tablets.
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_upload_error_fl) {
            restartApp();
        }
    }

}
