/*
 * Entry screen that sends the user through an external unified identity authentication activity
 * and then logs in to the app's backend with its result. Checking the agreement box may open a
 * dialog about enabling device ID use; tapping login requires the box, persists the device ID,
 * initializes the notification, push and BuglyManager singletons, then starts the auth flow for a
 * result. onActivityResult parses the returned profile and passes its account and the token to the
 * user presenter, whose userLoginSuccess clears other screens and opens MainActivity. Leaving the
 * app with back needs a double press.
 */
package com.tortano.ui.view.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.TitleBar;
import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.app.AbsActivity;
import com.tortano.base.BaseDialog;
import com.tortano.bugly.BuglyManager;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.ActivityManager;
import com.tortano.other.AppConfig;
import com.tortano.other.DoubleClickHelper;
import com.tortano.push.ali.ALiNotificationManager;
import com.tortano.push.ali.ALiPushManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.UserContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.bean.IdsAuthLoginBean;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.splash.DisclaimerDialog;
import com.tortano.util.SpUtils;
import com.wisedu.idsauthsdk.IdsLogOutUtil;

import timber.log.Timber;

/**
 * 登录临时界面
 */
public final class LoginTempActivity extends AbsActivity implements IUserContract.IView, IdsLogOutUtil.OnLogOutListener {

    /**
     * Passed to the auth flow and checked in onActivityResult so only that flow's result is
     * handled.
     */
    private static final int OAUTH_REQUEST_CODE = 1;
    private IUserContract.Presenter mUserContract;
    private AppCompatCheckBox mAgreeCB;
    private TitleBar mTitleBar;
    private AppCompatTextView mLoginTV;

    public static void start(Context context) {
        // Returns early when a LoginTempActivity is already on top, so repeated calls do not stack
        // copies.
        if (ActivityManager.getInstance().getTopActivity() instanceof LoginTempActivity) {
            return;
        }
        Intent intent = new Intent(context, LoginTempActivity.class);
        // 如果这个类不是在 Activity 中启动的话，就需要加入一个新的任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        mUserContract = new UserContractImpl();
        addToPresenters(mUserContract);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_login_temp;
    }

    @Override
    protected void initView() {
        super.initView();
        mIsNeedCheckToken = false;
        mTitleBar = findViewById(R.id.TitleBar);
        mLoginTV = findViewById(R.id.login_tv);
        mAgreeCB = findViewById(R.id.agree_cb);
        setOnClickListener(mLoginTV);
        setOnClickListener(R.id.url_yhxy_tv, R.id.url_yszc_tv);

        // Only a check triggers initImei; unchecking does nothing here.
        mAgreeCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                initImei();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initImei() {
        boolean isEnableIMEI = SpUtils.getBoolean("SYS_INFO", "IS_ENABLE_IMEI");
        boolean empty = TextUtils.isEmpty(mDataManager.getDeviceId());
        boolean equals = "ffffffffffffffffffffffff".equals(mDataManager.getDeviceId());
        // The dialog opens when device ID use is not yet enabled in the SYS_INFO preferences, or
        // the stored device ID is empty or equals the fixed string. It cannot be cancelled or
        // dismissed by an outside touch, so one of its two buttons must be pressed.
        if (!SpUtils.getBoolean("SYS_INFO", "IS_ENABLE_IMEI") || TextUtils.isEmpty(mDataManager.getDeviceId()) || "ffffffffffffffffffffffff".equals(mDataManager.getDeviceId())) {
            new DisclaimerDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(R.string.common_disclaimer_imei)
                    .setContent(getString(R.string.common_disclaimer_enable_imei, getString(R.string.app_name)))
                    .setCancelable(false)
                    .setListener(new DisclaimerDialog.OnListener() {

                        @Override
                        public void onClick(BaseDialog dialog, @IdRes int viewId) {
                            if (viewId == R.id.agree_tv) {
                                setEnableImei();
                            } else if (viewId == R.id.cancel_tv) {
                                // Cancelling unchecks the box so the agreement state matches the
                                // refusal; this does not reopen the dialog because the listener
                                // acts only on a check.
                                LoginTempActivity.this.mAgreeCB.setChecked(false);
                            }
                        }
                    }).show();
        }
    }


    /**
     * Persists the enabled flag and the device ID read from AppConfig, mirrors that ID into
     * mDataManager, then initializes the three managers with the application context. goIdsLogin
     * repeats these steps and also sets IS_SHOW_DISCLAIMER.
     */
    private void setEnableImei() {
        Application application = ActivityManager.getInstance().getApplication();
        //启用imei
        SpUtils.saveBoolean("SYS_INFO", "IS_ENABLE_IMEI", true);

        String imei = AppConfig.getDeviceId(application);

        SpUtils.saveString("SYS_INFO", "STRING_IMEI", imei);
        mDataManager.setDeviceId(imei);

        ALiNotificationManager.getInstance().init(application);
        //选择性阿里推送初始化
        ALiPushManager.getInstance().init(application).initPush();
        BuglyManager.getInstance().init(application);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        //登录逻辑处理，使用 ids 登录方式，登录成功回调后调用登录接口
        if (v == mLoginTV) {
            // Login is refused with a toast until the agreement box is checked; the two agreement
            // links below open whether or not it is checked.
            if (!mAgreeCB.isChecked()) {
                toast("请阅读并同意《示例应用用户协议》和《示例应用隐私政策》再进行登录！");
                return;
            }
            goIdsLogin();
        }
        if (v.getId() == R.id.url_yhxy_tv) {
            // Both agreement pages open through mOpenActivityManager as ModuleBean entries built
            // from a title and an address.
            mOpenActivityManager.openApp(new ModuleBean("用户协议", "https://portal.example/site/material/blankdetail?id=363", true));
        }
        if (v.getId() == R.id.url_yszc_tv) {
            mOpenActivityManager.openApp(new ModuleBean("隐私政策", "https://portal.example/site/material/blankdetail?id=364", true));
        }
    }


    @Override
    public void userLoginSuccess(UserLoginBean bean) {
        //先关闭 登录区 其他界面
        ActivityManager.getInstance().finishAllActivities(LoginTempActivity.class);
        // MainActivity is started before this activity finishes itself, so the user lands on the
        // main screen.
        MainActivity.start(getContext());
        finish();
    }

    private void goIdsLogin() {
        Application application = ActivityManager.getInstance().getApplication();
        //启用imei
        SpUtils.saveBoolean("SYS_INFO", "IS_ENABLE_IMEI", true);
        SpUtils.saveBoolean("SYS_INFO", "IS_SHOW_DISCLAIMER", true);

        String imei = AppConfig.getDeviceId(application);

        SpUtils.saveString("SYS_INFO", "STRING_IMEI", imei);
        mDataManager.setDeviceId(imei);


        ALiNotificationManager.getInstance().init(application);
        //选择性阿里推送初始化
        ALiPushManager.getInstance().init(application).initPush();
        BuglyManager.getInstance().init(application);

        // Client identifiers passed with the server address and OAUTH_REQUEST_CODE to
        // startIdsAuthForResult.
        String registerId = "YOUR_REGISTER_ID";
        String uniqueId = "YOUR_UNIQUE_ID";
        String oAuthServerUrl = "https://auth.example/authserver";
        // 跳转统一身份认证登录，结果在 onActivityResult 中回调
        IdsLogOutUtil.startIdsAuthForResult(this, oAuthServerUrl, registerId, uniqueId, true, OAUTH_REQUEST_CODE);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode and checks requestCode inside each case. A result code of 1
        // carries a profile JSON and a token: the profile is parsed with Gson into
        // IdsAuthLoginBean, and its account plus the token go to userLogin. RESULT_OK (-1) instead
        // clears stored user info and toasts the returned message. Any other result code,
        // including RESULT_CANCELED (0), is ignored.
        switch (resultCode) {
            case 1:
                if (requestCode == OAUTH_REQUEST_CODE) {
                    String userProfile = data.getStringExtra("userProfile");
                    String token = data.getStringExtra("token");
                    IdsAuthLoginBean idsAuthLoginBean = GsonUtil.getGson().fromJson(userProfile, IdsAuthLoginBean.class);
                    mUserContract.userLogin(idsAuthLoginBean.getLoginDataBean().getAccount(), token);

                }
                break;
            case RESULT_OK:
                if (requestCode == OAUTH_REQUEST_CODE) {
                    String message = data.getStringExtra("message");
                    String mobile_code = data.getStringExtra("mobile_code");
                    String token = data.getStringExtra("token");
                    mDataManager.setUserInfoData(null);
                    toast(message);
                }
                break;
        }
    }


    @Override
    public void logOutAction(String logOutState) {
        // The logout state reported by the SDK listener is only logged.
        Timber.e(logOutState);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override must follow super.finish to apply the slide-out-to-bottom exit
        // animation.
        overridePendingTransition(R.anim.anim_activity_none, R.anim.bottom_out_window);
    }

    @Override
    public void onBackPressed() {
        // The first press shows an exit hint; a press that DoubleClickHelper counts as a double
        // click moves the task to the background and finishes every activity 300 ms later.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // 移到后台
            moveTaskToBack(false);
            postDelayed(() -> {
                // 销毁掉所有的界面
                ActivityManager.getInstance().finishAllActivities();
            }, 300);
        } else {
            toast(R.string.home_exit_hint);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality paired with identityHashCode keeps equals and hashCode consistent: two
        // instances are equal only when they are the same object.
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
