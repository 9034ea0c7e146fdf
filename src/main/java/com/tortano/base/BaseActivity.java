/*
 * Activity base that fixes the setup order and adds result callbacks. onCreate calls initActivity,
 * which runs initLayout, initView and initData in that order. The callback form of
 * startActivityForResult picks a request code and stores the callback under it. onActivityResult
 * then hands the result to that callback once and removes it, and unknown codes go to the
 * framework. onDestroy calls HandlerAction's removeCallbacks.
 */
package com.tortano.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortano.base.action.BundleAction;
import com.tortano.base.action.ClickAction;
import com.tortano.base.action.HandlerAction;

/**
 * Activity 基类:onCreate 中依次加载布局、initView、initData
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ClickAction, HandlerAction, BundleAction {

    /** 以请求码登记的 Activity 回调 */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>(1);
    /**
     * Next request code, cycling through 1..0xFFFF.
     */
    private int mNextRequestCode = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /**
     * 布局 id 为 0 时不设置布局
     */
    protected void initLayout() {
        // A zero id skips setContentView, leaving the subclass to set its content another way.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected abstract void initData();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        // Null when the intent carries no extras.
        return getIntent().getExtras();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), callback);
    }

    /**
     * 启动 Activity 并在返回时回调,请求码自动分配
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode = mNextRequestCode;
        // Example: 1 % 0xFFFF + 1 = 2, and 0xFFFF % 0xFFFF + 1 = 1, so the code wraps and is never
        // 0. The code stays within the lower 16 bits that AppCompat activities accept.
        mNextRequestCode = mNextRequestCode % 0xFFFF + 1;
        // Stored before launch, so the result always finds its callback.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Removed before the call, so each callback fires once, even if it starts another
        // activity.
        mActivityCallbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, no keyboard is hidden.
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are cleared before the base teardown.
        removeCallbacks();
        super.onDestroy();
    }

    public interface OnActivityCallback {

        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
