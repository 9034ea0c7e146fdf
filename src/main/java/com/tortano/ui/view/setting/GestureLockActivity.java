/*
 * Drives one gesture-lock screen whose behaviour is chosen by the GESTURE_LOCK_ACTION intent
 * extra: opening sets a new pattern, closing and verifying check the stored pattern, and editing
 * checks it and then sets a new one. initData reads the stored pattern from mDataManager, sets the
 * layout's mode and answer, and registers the reset listener (initSetEvent), the verify listener
 * (initVerifyEvents) or both. Both listeners write results through setGesturePassword or
 * mDataManager and close the screen after a delay. The edit flow needs both listeners, because the
 * verify listener switches the layout into reset mode and the reset listener then takes over.
 */
package com.tortano.ui.view.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.TitleBar;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.widget.lock.GestureLockDisplayView;
import com.tortano.widget.lock.GestureLockLayout;
import com.tortano.widget.lock.JDLockView;

import java.util.List;

public final class GestureLockActivity extends AbsActivity {
    private static final String TAG = GestureLockActivity.class.getSimpleName();
    public static final String ACTION_OPEN = "ACTION_OPEN";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String ACTION_EDIT = "ACTION_EDIT";
    public static final String ACTION_VERIFY = "ACTION_VERIFY";

    private TitleBar mTitleBar;
    private GestureLockDisplayView mDisplayView;
    private AppCompatTextView mHintTV;
    private GestureLockLayout mLockLayout;
    /**
     * Stored pattern, used as the layout's answer in verify mode; a saved pattern is the toString
     * of the drawn index list, and closing saves an empty string.
     */
    private String mPassword = "";
    /**
     * One of the ACTION_ constants from the intent; the verify listener and onBackPressed read it
     * again after setup.
     */
    private String mActionState;
    private UserLoginBean mUserLoginBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.activity_gesture_lock_TitleBar);
        mDisplayView = findViewById(R.id.activity_gesture_lock_GestureLockDisplayView);
        mHintTV = findViewById(R.id.activity_gesture_lock_hint_tv);
        mLockLayout = findViewById(R.id.activity_gesture_lock_GestureLockLayout);
        // The display view and the lock layout get the same dot count so the preview matches the
        // grid; a stroke must join at least 3 dots or onConnectCountUnmatched fires.
        mDisplayView.setDotCount(3);
        mDisplayView.setDotSelectedColor(R.color.colorPrimary);
        mDisplayView.setDotUnSelectedColor(0);
        mLockLayout.setDotCount(3);
        mLockLayout.setMinCount(3);
        // The layout gets a factory lambda here, so each call builds a new JDLockView bound to
        // this activity.
        mLockLayout.setLockView(() -> new JDLockView(GestureLockActivity.this));
    }

    @Override
    protected void initData() {
        mUserLoginBean = mDataManager.getUserInfoData();
        // A missing or empty extra closes the screen at once, and the return stops the rest of
        // setup from running without a mode.
        mActionState = getIntent().getStringExtra("GESTURE_LOCK_ACTION");
        if (TextUtils.isEmpty(mActionState)) {
            finish();
            return;
        }
        mPassword = mDataManager.getUserInfoData().getGestureLockPassword();
        switch (mActionState) {
            case ACTION_OPEN:
                // 4002 stays the result if the user leaves early; onSetPasswordFinished replaces
                // it with 4001 once a pattern is saved.
                setResult(4002);
                // 设置标题属性
                mTitleBar.setVisibility(View.VISIBLE);

                // 设置提示
                mHintTV.setText("请设置手势密码");
                mTitleBar.setTitle("设置手势密码");
                // 更改模式
                mLockLayout.setMode(GestureLockLayout.MODE_RESET);

                // Light status bar text here; only the verify case uses dark text, alongside its
                // hidden title bar.
                getStatusBarConfig().statusBarDarkFont(false).init();

                initSetEvent();
                break;
            case ACTION_CLOSE:
                mTitleBar.setTitle("关闭手势密码");
                setResult(4004);
                // 设置标题属性
                mTitleBar.setVisibility(View.VISIBLE);
                // 设置提示
                mHintTV.setText("请绘制手势密码");
                // Closing verifies the old pattern against the stored one; on a match the verify
                // listener stores an empty password and sets result 4003.
                mLockLayout.setAnswer(mPassword);
                // 更改模式
                mLockLayout.setMode(GestureLockLayout.MODE_VERIFY);

                getStatusBarConfig().statusBarDarkFont(false).init();
                initSetEvent();
                initVerifyEvents();
                break;
            case ACTION_VERIFY:
                // 隐藏标题栏
                mTitleBar.setVisibility(View.INVISIBLE);
                mHintTV.setText("请绘制手势密码");
                mLockLayout.setAnswer(mPassword);
                // 更改模式
                mLockLayout.setMode(GestureLockLayout.MODE_VERIFY);

                getStatusBarConfig().statusBarDarkFont(true).init();
                initVerifyEvents();
                break;
            // ACTION_EDIT and any other non-empty unknown action share this flow: verify the old
            // pattern, then onGestureFinished switches to reset mode, which is why initSetEvent is
            // registered too. The result moves 4006, then 4005, then 4001.
            case ACTION_EDIT:
            default:
                mTitleBar.setTitle("修改手势密码");
                setResult(4006);
                // 设置标题属性
                mTitleBar.setVisibility(View.VISIBLE);
                // 设置提示
                mHintTV.setText("请绘制手势密码");
                mLockLayout.setAnswer(mPassword);
                // 更改模式
                mLockLayout.setMode(GestureLockLayout.MODE_VERIFY);

                getStatusBarConfig().statusBarDarkFont(false).init();
                initSetEvent();
                initVerifyEvents();
                break;
        }
    }

    private void initSetEvent() {
        // 注册手势状态监听器
        mLockLayout.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {

            @Override
            public void onConnectCountUnmatched(int connectCount, int minCount) {
                // minCount is the value from setMinCount, 3 here, so a 2-dot stroke shows the
                // at-least-3 hint and clears the grid.
                mHintTV.setText("最少连接" + minCount + "个点");
                resetGesture();
            }

            @Override
            public void onFirstPasswordFinished(List<Integer> answerList) {
                mHintTV.setText("确认解锁图案");
                // The first stroke is drawn on the small display view for reference, and the grid
                // is cleared so the user can draw it again to confirm.
                mDisplayView.setAnswer(answerList);
                resetGesture();
            }

            @Override
            public void onSetPasswordFinished(boolean isMatched, List<Integer> answerList) {
                if (isMatched) {
                    // Saved as the list's toString, for example [0, 4, 8], the same string form
                    // later passed to setAnswer.
                    setGesturePassword(answerList.toString());
                    setResult(4001);
                    // 如果当前设置了指纹，则需要关闭
                    if (mUserLoginBean.isSetFingerPassword()) {
                        // Setting a gesture turns off fingerprint verification in the stored user
                        // info; the setter's return value is what gets stored.
                        mDataManager.setUserInfoData(mUserLoginBean.setSetFingerPassword(false));
                        onConfirm("已关闭指纹验证！请用手势密码验证！");
                    } else {
                        onConfirm("手势密码已保存！");
                    }
                    // The two-second delay leaves the confirmation message on screen before
                    // closing.
                    postDelayed(() -> {
                        finish();
                    }, 2000);
                } else {
                    onError("两次设置的手势不同，请重新设置！");
                    resetGesture();
                }
            }
        });
    }

    private void initVerifyEvents() {
        mLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onGestureSelected(int position) {
            }

            @Override
            public void onGestureFinished(boolean isMatched) {
                if (isMatched) {
                    switch (mActionState) {
                        case ACTION_OPEN:
                            break;
                        case ACTION_EDIT:
                            // A correct old pattern in edit mode sets result 4005 and flips the
                            // layout to reset mode, handing the new pattern to the reset listener.
                            setResult(4005);
                            mHintTV.setText("请设置手势密码");

                            mLockLayout.setMode(GestureLockLayout.MODE_RESET);
                            resetGesture();
                            break;
                        case ACTION_VERIFY:
                            onConfirm("验证成功");
                            postDelayed(() -> {
                                finish();
                            }, 2000);
                            break;
                        case ACTION_CLOSE:
                            setResult(4003);
                            // An empty string replaces the stored pattern, and that is what
                            // closing the lock means here.
                            setGesturePassword("");
                            onConfirm("手势密码关闭成功！");
                            postDelayed(() -> {
                                finish();
                            }, 2000);
                            break;
                        default:
                            break;
                    }
                } else {
                    // getTryTimes is read after the failed attempt, so the hint shows the
                    // remaining tries as the layout counts them.
                    mHintTV.setText("还有" + mLockLayout.getTryTimes() + "次机会");
                    resetGesture();
                }
            }

            @Override
            public void onGestureTryTimesBoundary() {
                // Running out of tries discards the whole stored user info, not only the pattern,
                // then closes after the error message.
                mDataManager.setUserInfoData(null);
                onError("验证失败，请重新登录！");
                postDelayed(() -> {
                    finish();
                }, 2000);
            }
        });
    }

    private void setGesturePassword(String password) {
        // Updates the in-memory bean and stores it in one step, so mUserLoginBean and the stored
        // data hold the same values.
        mDataManager.setUserInfoData(mUserLoginBean.setGestureLockPassword(password));
    }

    private void resetGesture() {
        // The 500 ms delay keeps the drawn pattern visible briefly before the grid clears.
        postDelayed(() -> {
            mLockLayout.resetGesture();
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // No transition animation when the screen closes, whichever listener or delayed task calls
        // finish.
        overridePendingTransition(R.anim.anim_activity_none, R.anim.anim_activity_none);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while verifying; every other mode leaves normally.
        if (!mActionState.equals(ACTION_VERIFY)) {
            super.onBackPressed();
        }
    }
}
