/*
 * Decides where the app goes on launch. If consent was already given and a device id is stored, it
 * routes straight away. Otherwise a disclaimer dialog appears; refusing shows a second dialog, and
 * refusing again finishes the activity. Agreeing stores the device id, starts push and
 * BuglyManager, then routes. Routing compares the stored version code with the current one: a
 * mismatch uploads the install first, and success stores the code and routes again. A match opens
 * main or login by login state after 500 ms.
 */
package com.tortano.ui.view.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.base.BaseDialog;
import com.tortano.bugly.BuglyManager;
import com.tortano.manager.ActivityManager;
import com.tortano.other.AppConfig;
import com.tortano.push.ali.ALiNotificationManager;
import com.tortano.push.ali.ALiPushManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.bean.sys.SystemInfoBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.util.SpUtils;
import com.tortano.widget.view.SlantedTextView;

public final class SplashActivity extends AbsActivity implements ISystemContract.IView {
    private SystemInfoBean infoBean;
    private ISystemContract.Presenter mSystemContract;

    private SlantedTextView mDebugView;

    public static void start(Context context) {
        ActivityManager.getInstance().finishAllActivities(SplashActivity.class);
        Intent intent = new Intent(context, SplashActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
        mIsNeedCheckToken = false;
        mDebugView = findViewById(R.id.activity_splash_debug_iv);
        getStatusBarConfig().statusBarDarkFont(false).init();
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mSystemContract = new SystemContractImpl());
    }

    @Override
    protected void initData() {
        // The label always carries the build type, but it is visible only in debug builds;
        // INVISIBLE keeps its space.
        mDebugView.setText(AppConfig.getBuildType().toUpperCase());
        //判断是否是debug
        if (AppConfig.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        } else {
            mDebugView.setVisibility(View.INVISIBLE);
        }
        // Both the consent flag and a non-empty stored id are needed. If the flag is set but the
        // stored id is empty, the dialog is shown again.
        if (SpUtils.isEnableIMEI() && !TextUtils.isEmpty(SpUtils.getIMEI())) {
            goNext();
        } else {
            // The dialog cannot be dismissed by back or an outside touch, so the user must choose
            // through its views.
            new DisclaimerDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(R.string.common_disclaimer)
                    .setContent(getString(R.string.common_disclaimer_content))
                    .setCancelable(false)
                    .setListener(new DisclaimerDialog.OnListener() {
                        @Override
                        public void onClick(BaseDialog dialog, int viewId) {
                            if (viewId == R.id.agree_tv) {
                                agree();
                            } else if (viewId == R.id.cancel_tv) {
                                notAgreeOnce();
                            } else if (viewId == R.id.content_tv) {
                                // Opens the privacy policy page and leaves the dialog in place.
                                mOpenActivityManager.openApp(new ModuleBean("隐私政策", "https://portal.example/site/material/blankdetail?id=364", true));
                            }
                        }
                    }).show();
        }
    }

    /**
     * Push and Bugly setup run only here, after consent. The id is saved to SpUtils and the data
     * manager before they start, and routing comes last.
     */
    private void agree() {
        Application application = ActivityManager.getInstance().getApplication();
        SpUtils.setEnableIMEI(true);
        //申请唯一信息
        String deviceId = AppConfig.getDeviceId(application);
        SpUtils.setIMEI(deviceId);
        mDataManager.setDeviceId(deviceId);
        //初始化阿里推送
        ALiNotificationManager.getInstance().init(application);
        ALiPushManager.getInstance().init(application).initPush();
        //初始化Bugly
        BuglyManager.getInstance().init(application);
        goNext();
    }

    private void notAgreeOnce() {
        // Behaves like the first dialog, except that cancelling now finishes the activity instead
        // of asking again.
        new DisclaimerAgainDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setContent(getString(R.string.common_disclaimer_content_again))
                .setCancelable(false)
                .setListener(new DisclaimerAgainDialog.OnListener() {
                    @Override
                    public void onClick(BaseDialog dialog, int viewId) {
                        if (viewId == R.id.agree_tv) {
                            agree();
                        } else if (viewId == R.id.cancel_tv) {
                            notAgreeAgain();
                        } else if (viewId == R.id.content_tv) {
                            mOpenActivityManager.openApp(new ModuleBean("隐私政策", "https://portal.example/site/material/blankdetail?id=364", true));
                        }
                    }
                }).show();
    }

    private void notAgreeAgain() {
        goFinish();
    }

    private void goFinish() {
        finish();
    }

    private void goNext() {
        infoBean = mDataManager.getSysInfoData();
        // For example, with the app at version 12 and 11 stored, the install upload runs. With 12
        // stored, routing goes by login state.
        if (AppConfig.getVersionCode() != infoBean.getVersionCode()) {
            SpUtils.saveBoolean("SYS_INFO", "IS_SHOW_DISCLAIMER", false);
            // The result comes back through uploadInstallSuccess or onError; both lead to a route.
            mSystemContract.uploadInstall();
        } else if (mDataManager.getUserInfoData().isLogin()) {
            openMain();
        } else {
            openLogin();
        }
    }

    @Override
    public void uploadInstallSuccess() {
        // After storing the code, goNext finds a match and routes instead of uploading again.
        mDataManager.setSysInfoData(mDataManager.getSysInfoData().setVersionCode(AppConfig.getVersionCode()));
        goNext();
    }

    private void openMain() {
        // The 500 ms delay holds the splash briefly. Finishing keeps it off the back stack.
        postDelayed(() -> {
            MainActivity.start(getContext());
            getActivity().overridePendingTransition(R.anim.search_in_window, R.anim.search_out_window);
            finish();
        }, 500);
    }

    private void openLogin() {
        postDelayed(() -> {
            LoginTempActivity.start(getContext());
            getActivity().overridePendingTransition(R.anim.search_in_window, R.anim.search_out_window);
            finish();
        }, 500);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // The stored code is not updated on error, so the next start requests the upload again;
        // this one routes by login state.
        if (mDataManager.getUserInfoData().isLogin()) {
            openMain();
        } else {
            openLogin();
        }
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Hides the system bars so the splash fills the screen.
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务栈中的第一个 Activity
        if (!isTaskRoot()) {
            // 获取启动 Intent
            final Intent intent = getIntent();
            // A launcher relaunch while the task already holds other activities just finishes this
            // copy. The return skips super.initActivity, so the existing screen stays in front.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.initActivity();
    }

    /**
     * Back is ignored, so the dialogs' buttons are the only way out of the consent flow.
     */
    @Override
    public void onBackPressed() {
    }
}
