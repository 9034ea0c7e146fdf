/*
 * Settings screen that sends taps on its rows to other screens and runs two lookups through
 * presenters: app version info and user info. addPresenters creates both presenters before
 * initData uses them. initData loads the large-mode flag from SpUtils and requests app info, and
 * getAppInfoDataSuccess then fills infoBean and isHasNewVersion for the update row. The
 * reset-password row requests user info, and getUserInfoSuccess picks the next screen from the
 * registration flag and a user-state query. The large-mode switch stores the toggled flag and
 * restarts through SplashActivity.
 */
package com.tortano.ui.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.base.BaseDialog;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.sys.AndroidInfoBean;
import com.tortano.ui.controller.IBjcaContract;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.BjcaContractImpl;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.dialog.MessageDialog;
import com.tortano.ui.view.business.bjca.BjcaErrorActivity;
import com.tortano.ui.view.business.bjca.BjcaMainActivity;
import com.tortano.ui.view.business.bjca.BjcaManager;
import com.tortano.ui.view.business.bjca.bean.BjcaUserInfoBean;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.splash.SplashActivity;
import com.tortano.util.SpUtils;
import com.tortano.widget.layout.SettingBar;
import com.tortano.widget.view.SwitchButton;

/**
 * 设置页
 */
public final class SettingActivity extends AbsActivity implements ISystemContract.IView, IBjcaContract.IView {
    private ISystemContract.Presenter mSystemContract;
    private IBjcaContract.Presenter mBjcaContract;

    private SettingBar mCheckUpdateSB;
    private SwitchButton mLargeSB;

    private boolean isHasNewVersion = false;
    private AndroidInfoBean infoBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_setting;
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // Both presenters are created here so they exist by the time initData calls
        // getAppInfoData.
        mSystemContract = new SystemContractImpl();
        addToPresenters(mSystemContract);
        mBjcaContract = new BjcaContractImpl();
        addToPresenters(mBjcaContract);
    }

    @Override
    protected void initView() {
        // The token check is turned off for this screen; the safe-center branch handles the
        // logged-out case itself.
        mIsNeedCheckToken = Boolean.FALSE;
        findView();
        setClick();
    }

    private void findView() {
        mCheckUpdateSB = findViewById(R.id.activity_setting_check_update_sb);
        mLargeSB = findViewById(R.id.activity_setting_large_switch);
    }

    private void setClick() {
        // The switch is a click target too, so tapping it opens the confirmation dialog through
        // onClick.
        setOnClickListener(R.id.activity_setting_safe_center_sb,
                R.id.activity_setting_reset_pwd_sb,
                R.id.activity_setting_upload_feedback_sb,
                R.id.activity_setting_clear_cache_sb,
                R.id.activity_setting_check_update_sb,
                R.id.activity_setting_about_sb,
                R.id.activity_setting_large_switch);
    }

    /**
     * Large-mode flag as loaded in initData; it is not updated on confirm because the screen
     * restarts, so the dialog texts and the cancel path treat it as the current state.
     */
    private boolean mIsLargeOpen = false;

    @Override
    protected void initData() {
        mIsLargeOpen = SpUtils.getBoolean("SYS_INFO", "IS_ENABLE_LARGE");
        mLargeSB.setChecked(mIsLargeOpen);
        mSystemContract.getAppInfoData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_setting_upload_feedback_sb:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.activity_setting_large_switch:
                // The dialog wording follows mIsLargeOpen: when it is false the title offers to
                // open care mode, and when true to close it.
                new MessageDialog.Builder(getContext())
                        .setTitle((!mIsLargeOpen ? "打开" : "关闭") + "关怀模式")
                        .setMessage("即将" + (mIsLargeOpen ? "关闭" : "打开") + "关怀模式" + getString(R.string.app_name) + "将重启")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Stores the inverse of the loaded value, for example false
                                // becomes true, then after 1.5 s starts SplashActivity and
                                // finishes so the new setting is applied by the restarted UI.
                                SpUtils.saveBoolean("SYS_INFO", "IS_ENABLE_LARGE", !mIsLargeOpen);
                                mLargeSB.setChecked(!mIsLargeOpen);
                                postDelayed(() -> {
                                    SplashActivity.start(SettingActivity.this);
                                    finish();
                                }, 1500);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                // Cancel puts the switch back to the loaded value.
                                mLargeSB.setChecked(mIsLargeOpen);
                            }
                        }).show();
                break;
            case R.id.activity_setting_clear_cache_sb:
                startActivity(ClearCacheActivity.class);
                break;
            case R.id.activity_setting_about_sb:
                startActivity(AboutActivity.class);
                break;
            case R.id.activity_setting_check_update_sb:
                // Until getAppInfoDataSuccess reports a higher version code, the tap only shows
                // the latest-version toast, which also keeps infoBean from being read while it is
                // still unset.
                if (!isHasNewVersion) {
                    toast(R.string.setting_is_latest);
                    return;
                }
                // Every field of the dialog comes from the server info bean: version name, forced
                // flag, file MD5, update log and download location.
                new UpdateDialog.Builder(getContext())
                        .setVersionName(infoBean.getVersionName())
                        // 是否强制更新
                        .setForceUpdate(infoBean.isForced())
                        .setFileMd5(infoBean.getMd5())
                        // 更新日志
                        .setUpdateLog(infoBean.getContent())
                        // 下载路径
                        .setDownloadUrl(infoBean.getDownload())
                        .show();
                break;
            case R.id.activity_setting_reset_pwd_sb:
                mBjcaContract.getUserInfo();
                break;
            case R.id.activity_setting_safe_center_sb:
                // A logged-out user gets a login prompt instead, and confirming it opens
                // LoginTempActivity sliding in from the bottom.
                if (DataManager.isLogin()) {
                    startActivity(SettingSafeActivity.class);
                } else {
                    new MessageDialog.Builder(getContext())
                            .setTitle("尚未登录")
                            .setMessage("尚未登录，点击确定进行登录")
                            .setConfirm("确定")
                            // 设置取消按钮文本
                            .setCancel("取消")
                            .setCancelable(false)
                            .setListener(dialog -> {
                                LoginTempActivity.start(SettingActivity.this);
                                overridePendingTransition(R.anim.bottom_in_window, R.anim.anim_activity_none);
                            }).show();
                }

                break;
        }
    }

    @Override
    public void getAppInfoDataSuccess(AndroidInfoBean infoBean) {
        this.infoBean = infoBean;
        // The current version name is always shown; only a strictly greater version code, such as
        // 12 against an installed 11, adds the new-version icon and enables the update dialog.
        mCheckUpdateSB.setRightHint(getString(R.string.common_now_version_name, AppConfig.getVersionName()));
        if (this.infoBean.getVersionCode() > AppConfig.getVersionCode()) {
            isHasNewVersion = true;
            mCheckUpdateSB.setRightIcon(R.drawable.zn_ic_update_new);
        }
    }


    @Override
    public void getUserInfoSuccess(BjcaUserInfoBean bean) {
        // Only a registration flag of "1" leads to the user-state query; any other value, null
        // included, opens the error screen with the cannot-use type.
        if ("1".equals(bean.getIsReg())) {
            BjcaManager.getInstance().getUserState((t) -> {
                // The main screen opens only when both the error code and the state code equal
                // their success values; every other combination, the three listed state codes
                // included, opens the same get-cert error screen.
                if ("0x00000000".equals(t.getErrCode())) {
                    if ("200".equals(t.getUserStateCode())) {
                        BjcaMainActivity.start(getActivity());
                    } else if ("0x14300001".equals(t.getUserStateCode())
                            || "0x82400001".equals(t.getUserStateCode())
                            || "89004042".equals(t.getUserStateCode())) {
                        BjcaErrorActivity.start(getActivity(), "BJCA_VAULE_ERROR_TYPE_GET_CERT");
                    } else {
                        //其他错误
                        BjcaErrorActivity.start(getActivity(), "BJCA_VAULE_ERROR_TYPE_GET_CERT");
                    }
                } else {
                    //获取用户状态失败
                    BjcaErrorActivity.start(getActivity(), "BJCA_VAULE_ERROR_TYPE_GET_CERT");
                }
            });
        } else {
            BjcaErrorActivity.start(getActivity(), "BJCA_VAULE_ERROR_TYPE_CANT_USE");
        }
    }
}
