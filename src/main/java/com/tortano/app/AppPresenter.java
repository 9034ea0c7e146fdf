/*
 * Holds the bound view between attachView and detachView, and runs init each time a view attaches.
 */
package com.tortano.app;

/**
 * 控制器基类:绑定界面时调用 init 创建数据层,界面销毁时解绑
 */
public abstract class AppPresenter<V extends IAppView> implements IAppPresenter<V> {

    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
        init();
    }

    @Override
    public void detachView() {
        // Views call this when destroyed, so callbacks arriving later should check getView for
        // null.
        mView = null;
    }

    protected abstract void init();

    /**
     * 解绑后返回 null
     */
    protected V getView() {
        return mView;
    }
}
