/*
 * Shows the security settings and opens the gesture or fingerprint screen with an action chosen
 * from the stored user data. getNewData re-reads the user data from mDataManager and refreshes the
 * hints and the visibility of the edit entry. Gesture changes are saved by the gesture screen
 * itself. Fingerprint changes are saved here, in the result callback.
 */
package com.tortano.ui.view.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.widget.layout.SettingBar;

/**
 * 安全中心：设置、修改、关闭手势密码，开启、关闭指纹解锁
 */
public final class SettingSafeActivity extends AbsActivity {

    private SettingBar mGestureSB;
    private SettingBar mGestureEditSB;
    private SettingBar mFingerSB;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_safe;
    }

    @Override
    protected void initView() {
        mGestureSB = findViewById(R.id.setting_safe_gesture_sb);
        mGestureEditSB = findViewById(R.id.setting_safe_gesture_edit_sb);
        mFingerSB = findViewById(R.id.setting_safe_finger_sb);
        setOnClickListener(mGestureSB, mGestureEditSB, mFingerSB);
    }

    @Override
    protected void initData() {
    }

    /**
     * 每次回到本页都按保存的用户数据刷新各项状态
     */
    @Override
    protected void getNewData() {
        UserLoginBean user = mDataManager.getUserInfoData();
        // Gesture lock counts as on only when a non-empty gesture password is stored.
        boolean gesture = !TextUtils.isEmpty(user.getGestureLockPassword());
        mGestureSB.setRightHint(gesture ? "已开启" : "未开启");
        // The edit entry appears only while gesture lock is on.
        mGestureEditSB.setVisibility(gesture ? View.VISIBLE : View.GONE);
        mFingerSB.setRightHint(user.isSetFingerPassword() ? "已开启" : "未开启");
    }

    @Override
    public void onClick(View view) {
        UserLoginBean user = mDataManager.getUserInfoData();
        if (view == mGestureSB) {
            // With no stored gesture password the screen opens in ACTION_OPEN mode; otherwise it
            // opens in ACTION_CLOSE.
            startGestureLock(TextUtils.isEmpty(user.getGestureLockPassword())
                    ? GestureLockActivity.ACTION_OPEN : GestureLockActivity.ACTION_CLOSE);
        } else if (view == mGestureEditSB) {
            startGestureLock(GestureLockActivity.ACTION_EDIT);
        } else if (view == mFingerSB) {
            Intent intent = new Intent(this, FingerPrintActivity.class);
            intent.putExtra("FINGER_PRINT_LOCK_ACTION", user.isSetFingerPassword()
                    ? FingerPrintActivity.ACTION_CLOSE : FingerPrintActivity.ACTION_OPEN);
            // 5001 开启成功，5003 关闭成功；5002、5004 未完成，状态不变
            startActivityForResult(intent, (resultCode, data) -> {
                // 5001 stores true and 5003 stores false. The user data is read again at result
                // time instead of reusing the copy taken at click time.
                if (resultCode == 5001 || resultCode == 5003) {
                    mDataManager.setUserInfoData(mDataManager.getUserInfoData().setSetFingerPassword(resultCode == 5001));
                }
            });
        }
    }

    /**
     * 手势页自己保存密码（4001 已设置，4003 已关闭，其余为未完成），返回后由 getNewData 刷新
     */
    private void startGestureLock(String action) {
        Intent intent = new Intent(this, GestureLockActivity.class);
        intent.putExtra("GESTURE_LOCK_ACTION", action);
        startActivity(intent);
    }
}
