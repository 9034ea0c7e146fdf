/*
 * Base fragment that tracks its host activity while attached and delays view setup until the first
 * resume of each created view. onCreateView inflates getLayoutId() and clears the init flag.
 * onResume then runs initView and initData once. onDestroy drops every main-thread task this
 * fragment posted through HandlerAction.
 */
package com.tortano.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortano.base.action.ClickAction;
import com.tortano.base.action.HandlerAction;

/**
 * Fragment 基类:视图创建后的第一次 onResume 中执行 initView、initData,
 * 所以 ViewPager 中只有显示出来的页面才会初始化
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ClickAction, HandlerAction {

    /**
     * Set in onAttach and cleared in onDetach, so getAttachActivity and the start helpers need the
     * fragment to be attached.
     */
    private A mActivity;
    /** 当前视图是否已初始化 */
    private boolean mInitialized;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be of type A, or this cast throws ClassCastException.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reset for each view, so a fragment whose view is destroyed and recreated runs initView
        // and initData again on its next resume.
        mInitialized = false;
        // A layout id of zero or less gives the fragment no view.
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mInitialized) {
            mInitialized = true;
            // initView runs before initData, so data code can use the views it set up.
            initView();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Removes only tasks tagged with this fragment; other HandlerAction users that share the
        // main-thread handler keep theirs.
        removeCallbacks();
        super.onDestroy();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        View view = getView();
        // Null before onCreateView returns or after the view is destroyed.
        return view == null ? null : view.findViewById(id);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        mActivity.startActivityForResult(clazz, callback);
    }
}
