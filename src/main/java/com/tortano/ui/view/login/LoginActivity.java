/*
 * Account and password login screen. InputTextManager links both fields to the submit button, and
 * onEditorAction checks that button's enabled state before turning a keyboard Done into a click. A
 * click shows progress and sends the raw field text to userLogin on mUserContract; success updates
 * StateManager and finishes after a second, while failure shows an error state, resets the button
 * and opens a dialog. finish is overridden so every exit from this screen starts MainActivity.
 */
package com.tortano.ui.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.manager.InputTextManager;
import com.tortano.manager.observer.StateManager;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.widget.GkPasswordEditText;
import com.tortano.widget.view.ClearEditText;
import com.tortano.widget.view.SubmitButton;

/**
 * 登录界面
 */
public class LoginActivity extends AbsActivity implements TextView.OnEditorActionListener {

    private AppCompatCheckBox mAgreeCB;
    private SubmitButton mCommitBTN;
    private ClearEditText mAccountET;
    private GkPasswordEditText mPwdET;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);

        // 如果这个类不是在 Activity 中启动的话，就需要加入一个新的任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        mAgreeCB = findViewById(R.id.agree_cb);
        mCommitBTN = findViewById(R.id.commit_btn);
        mAccountET = findViewById(R.id.account_et);
        mPwdET = findViewById(R.id.pwd_et);

        // The manager watches both fields and drives the commit button, whose isEnabled result
        // onEditorAction relies on.
        InputTextManager.with(this)
                .addView(mAccountET)
                .addView(mPwdET)
                .setMain(mCommitBTN)
                .build();

        mAccountET.setOnEditorActionListener(this);
        mPwdET.setOnEditorActionListener(this);

        setOnClickListener(R.id.web_1_tv, R.id.web_2_tv, R.id.commit_btn);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both text links only show a toast here.
        if (v.getId() == R.id.web_1_tv) {
            // 隐私政策
            toast("打开隐私政策");
        } else if (v.getId() == R.id.web_2_tv) {
            // 服务协议
            toast("打开服务协议");
        } else if (v.getId() == R.id.commit_btn) {

            //处理登录逻辑
            mCommitBTN.showProgress();
            mUserContract.userLogin(mAccountET.getText().toString(), mPwdET.getText().toString());
        }
    }

    @Override
    public void userLoginSuccess(UserLoginBean bean) {
        // Passes this activity and the returned bean to the shared state manager before the button
        // changes state.
        StateManager.getInstance().updateStateChangeStatus(this, bean);
        mCommitBTN.showSucceed();
        // The second of delay keeps the success state visible before finish, which also opens
        // MainActivity.
        postDelayed(this::finish, 1000);
    }

    @Override
    public void onError(String error) {
        mCommitBTN.showError(1000);
        // Reset runs 50 ms after the 1000 ms error display, so the error state completes first.
        postDelayed(mCommitBTN::reset, 1050);
        // A null or empty message falls back to a fixed text.
        showDialog(TextUtils.isEmpty(error) ? "未知错误" : error, R.drawable.error_ic);
    }

    @Override
    public void finish() {
        // Starting MainActivity here makes success, back and any other finish path land on the
        // main screen; the transition override after super.finish slides this screen out downward.
        MainActivity.start(getContext());
        super.finish();
        overridePendingTransition(R.anim.anim_activity_none, R.anim.bottom_out_window);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed by returning true; other actions return false and keep
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 隐藏软键盘
            hideSoftKeyboard();
            // 清除输入框焦点
            mPwdET.clearFocus();
            // 触发登录按钮，按钮不可点（输入为空或正在登录）时不触发
            if (mCommitBTN.isEnabled()) {
                onClick(mCommitBTN);
            }
            return true;
        }
        return false;
    }
}
