/*
 * Activity base that hooks presenters, the title bar, the status bar and a shared loading dialog
 * into BaseActivity's startup. initActivity creates presenters before the layout and views are
 * built. initLayout then finds the first TitleBar under the content view and applies the status
 * bar config. The loading dialog is counted across overlapping requests and is dismissed when the
 * count returns to zero. onDestroy dismisses it and detaches every presenter.
 */
package com.tortano.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.tortano.action.ToastAction;
import com.tortano.base.BaseActivity;
import com.tortano.base.BaseDialog;
import com.tortano.ui.dialog.HintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 业务基类:标题栏、沉浸式状态栏、加载对话框和控制器的绑定
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, IAppView, OnTitleBarListener {

    /**
     * Raw type, so presenters for different view types share one list.
     */
    private final List<IAppPresenter> mPresenters = new ArrayList<>();
    private ImmersionBar mImmersionBar;
    private BaseDialog mLoadingDialog;
    /** 正在显示加载对话框的请求数 */
    private int mLoadingCount;

    @Override
    protected void initActivity() {
        // Presenters attach before initLayout, initView and initData, so initData can already
        // issue requests through them.
        addPresenters();
        super.initActivity();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Searched after super has set the layout, starting from the content root.
        TitleBar titleBar = findTitleBar(findViewById(android.R.id.content));
        // The status bar config is applied even when there is no title bar.
        getStatusBarConfig().init();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            // Lets ImmersionBar adjust the title bar for the status bar.
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    /**
     * 在视图树中找第一个标题栏
     */
    static TitleBar findTitleBar(View view) {
        // Depth-first in child order; the first match wins, and null means none was found.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * 状态栏配置,修改后调用 init 生效
     */
    public ImmersionBar getStatusBarConfig() {
        // Created lazily and reused, so changes made through it followed by init take effect.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始的状态栏配置:透明状态栏、深色字体
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(true);
    }

    @Override
    public void onLeftClick(View view) {
        // The left title button acts as back.
        onBackPressed();
    }

    /**
     * 在此创建控制器并通过 addToPresenters 绑定
     */
    protected void addPresenters() {
    }

    @SuppressWarnings("unchecked")
    protected void addToPresenters(IAppPresenter presenter) {
        // Attaches first. AppPresenter.attachView runs init, so the presenter is ready before use.
        presenter.attachView(this);
        mPresenters.add(presenter);
    }

    @Override
    public void onError(String errorMsg) {
        toast(errorMsg);
    }

    /**
     * 操作成功的提示
     */
    public void onConfirm(String msg) {
        toast(msg);
    }

    @Override
    public void showDialog() {
        // On a finishing or destroyed activity the count is not raised either. hideDialog's floor
        // at zero absorbs the later hide.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Example: two requests raise the count to 2. The first hide leaves 1 and the dialog
        // stays; the second hide reaches 0 and dismisses it.
        mLoadingCount++;
        // Built once and reused. It is not cancelable, so the user cannot close it while requests
        // run.
        if (mLoadingDialog == null) {
            mLoadingDialog = new BaseDialog.Builder<>(this)
                    .setContentView(new ProgressBar(this))
                    .setCancelable(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideDialog() {
        // The count never goes below zero.
        if (mLoadingCount > 0) {
            mLoadingCount--;
        }
        if (mLoadingCount == 0 && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示带图标的提示,稍后自动消失
     */
    public void showDialog(String msg, @DrawableRes int iconId) {
        // Builds a new dialog on each call.
        new HintDialog.Builder(this).setIcon(iconId).setMessage(msg).show();
    }

    @Override
    protected void onDestroy() {
        // A showing dialog is dismissed before the activity goes, so its window is not left
        // behind.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        for (IAppPresenter presenter : mPresenters) {
            // After detach, getView returns null for late callbacks.
            presenter.detachView();
        }
        mPresenters.clear();
        super.onDestroy();
    }
}
