/*
 * Runs a fingerprint check for one of three actions named by the FINGER_PRINT_LOCK_ACTION intent
 * extra: turning fingerprint unlock on, turning it off, or verifying. initData styles the screen
 * for the action and sets a default result code, then initEvent starts a FingerprintIdentify
 * session. Its listener callbacks update the two messages, set the final result code and schedule
 * the close through postFinish. onStop and onResume cancel and resume the session, and postFinish
 * nulls it so both hooks then skip it.
 */
package com.tortano.ui.view.setting;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.wislearn.fingerprint.FingerprintIdentify;
import cn.wislearn.fingerprint.base.BaseFingerprint;

import com.hjq.bar.TitleBar;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.manager.DataManager;
import com.tortano.ui.view.login.bean.UserLoginBean;

public final class FingerPrintActivity extends AbsActivity {

    public static final String ACTION_OPEN = "ACTION_OPEN";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String ACTION_VERIFY = "ACTION_VERIFY";

    private TitleBar mTitleBar;
    private AppCompatImageView mBackgroundIV;
    private AppCompatTextView mMessageTV;
    private AppCompatTextView mNumberTV;

    private FingerprintIdentify mFingerprintIdentify;
    /**
     * ACTION_OPEN 开启指纹
     * ACTION_CLOSE 关闭指纹
     * ACTION_VERIFY 指纹验证
     */
    private String mActionState;

    /**
     * 最大重试次数
     */
    private int mMaxTryNum = 4;
    /**
     * Read once in initData; the open action may clear its gesture password and save it back.
     */
    private UserLoginBean mUserLoginBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soter_finger;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.activity_safe_finger_print_TitleBar);
        mBackgroundIV = findViewById(R.id.activity_safe_finger_print_bg_iv);
        mMessageTV = findViewById(R.id.activity_safe_finger_print_message_tv);
        mNumberTV = findViewById(R.id.activity_safe_finger_print_number_tv);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null before initData creates it and after postFinish runs, so a stop at those times does
        // nothing.
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.resumeIdentify();
        }
    }


    @Override
    protected void initData() {
        mUserLoginBean = mDataManager.getUserInfoData();
        mActionState = getIntent().getStringExtra("FINGER_PRINT_LOCK_ACTION");
        // With no action there is nothing to do, so the screen closes before any session starts.
        if (TextUtils.isEmpty(mActionState)) {
            finish();
            return;
        }
        //根据操作类型初始化界面
        switch (mActionState) {
            case ACTION_OPEN:
                // A default result is set before scanning. onSucceed replaces it (5002 becomes
                // 5001 here; 5004 becomes 5003 for close), so a caller that sees the screen close
                // early gets the default. Verify sets no result.
                setResult(5002);
                mTitleBar.setVisibility(View.VISIBLE);
                mBackgroundIV.setImageResource(R.color.white);
                mTitleBar.setTitle("开启指纹验证");
                getStatusBarConfig().statusBarDarkFont(false).init();
                break;
            case ACTION_CLOSE:
                setResult(5004);
                mBackgroundIV.setImageResource(R.color.white);
                mTitleBar.setVisibility(View.VISIBLE);
                mTitleBar.setTitle("关闭指纹验证");
                getStatusBarConfig().statusBarDarkFont(false).init();
                break;
            case ACTION_VERIFY:
                mTitleBar.setVisibility(View.GONE);
                mBackgroundIV.setImageResource(R.color.black40);
                getStatusBarConfig().statusBarDarkFont(true).init();
                break;
        }
        mMessageTV.setText("请验证指纹");
        mNumberTV.setText("");
        initEvent();
    }

    private void initEvent() {
        mFingerprintIdentify = null;
        mFingerprintIdentify = new FingerprintIdentify(this);

        // mMaxTryNum, 4, is passed as the allowed number of attempts; onNotMatch reports how many
        // remain.
        mFingerprintIdentify.startIdentify(mMaxTryNum, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                // 验证成功，自动结束指纹识别
                switch (mActionState) {
                    case ACTION_OPEN:
                        setResult(5001);
                        // If a gesture password is stored, it is cleared and the user data saved
                        // again, and the message says gesture unlock was turned off.
                        if (mUserLoginBean.getGestureLockPassword().isEmpty()) {
                            onConfirm("验证成功！");
                        } else {
                            mDataManager.setUserInfoData(mUserLoginBean.setGestureLockPassword(""));
                            onConfirm("验证成功！手势解锁已关闭！");
                        }
                        // The two-second delay keeps the confirmation visible before closing;
                        // verify closes at once.
                        postFinish(2000);
                        break;
                    case ACTION_CLOSE:
                        setResult(5003);
                        onConfirm("验证成功！指纹解锁已关闭！");
                        postFinish(2000);
                        break;
                    case ACTION_VERIFY:
                        postFinish(0);
                        break;
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                mMessageTV.setText("再试一次");
                // Rocks the message between 0 and 15 degrees around its centre.
                // CycleInterpolator(5) repeats that five times within 400 ms, giving a shake.
                RotateAnimation animation = new RotateAnimation(0f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new CycleInterpolator(5));
                animation.setDuration(400);
                mMessageTV.startAnimation(animation);
                mNumberTV.setText("还剩下验证次数" + availableTimes);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                mMessageTV.setText("验证失败!");
                mNumberTV.setText("请重新登录并开启指纹验证!");
                mFingerprintIdentify.cancelIdentify();
                // Besides the message, the stored user info is cleared, so the user has to log in
                // again and turn fingerprint on anew.
                DataManager.getInstance().setUserInfoData(null);
                onError("验证失败!\n请重新登录并开启指纹验证!");
                postFinish(2000);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                //第一次调用startIdentify失败，因为设备被暂时锁定
                switch (mActionState) {
                    case ACTION_VERIFY:
                        break;
                    case ACTION_CLOSE:
                        setResult(5004);
                        break;
                    case ACTION_OPEN:
                        setResult(5002);
                        break;
                }
                mMessageTV.setText("无法验证!");
                mNumberTV.setText("设备被锁定!请稍后重试！");
                mFingerprintIdentify.resumeIdentify();
                onError("设备被锁定！请稍后重试！");
                postFinish(2000);
            }
        });
    }

    private void postFinish(long delayMillis) {
        // Scanning stops right away while finish waits for the delay, and nulling the field makes
        // onStop and onResume skip the session during that wait.
        mFingerprintIdentify.cancelIdentify();
        mFingerprintIdentify = null;
        postDelayed(() -> {
            finish();
        }, delayMillis);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the none animation for both directions in place of the default close transition.
        overridePendingTransition(R.anim.anim_activity_none, R.anim.anim_activity_none);
    }

    @Override
    public void onBackPressed() {
        // In verify mode back presses are ignored, so the screen closes only through a listener
        // callback.
        if (!mActionState.equals(ACTION_VERIFY)) {
            super.onBackPressed();
        }
    }
}
