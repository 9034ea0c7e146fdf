/*
 * Fragment base that mirrors AppActivity's presenter handling. It sends loading-dialog calls to
 * the host activity, so fragments share the activity's counted dialog. Presenters are created in
 * onCreate and detached in onDestroy, and errors become toasts.
 */
package com.tortano.app;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tortano.action.ToastAction;
import com.tortano.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 业务基类:控制器的绑定,加载对话框交给所在的 Activity
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, IAppView {

    private final List<IAppPresenter> mPresenters = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the view is created, so presenters exist when views
        // are built.
        addPresenters();
    }

    /**
     * 在此创建控制器并通过 addToPresenters 绑定
     */
    protected void addPresenters() {
    }

    @SuppressWarnings("unchecked")
    protected void addToPresenters(IAppPresenter presenter) {
        presenter.attachView(this);
        mPresenters.add(presenter);
    }

    @Override
    public void onError(String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void showDialog() {
        // When the fragment is not attached, the call is dropped.
        if (getAttachActivity() != null) {
            getAttachActivity().showDialog();
        }
    }

    @Override
    public void hideDialog() {
        if (getAttachActivity() != null) {
            getAttachActivity().hideDialog();
        }
    }

    @Override
    public void onDestroy() {
        for (IAppPresenter presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
        // Presenters are detached before the base teardown.
        super.onDestroy();
    }
}
