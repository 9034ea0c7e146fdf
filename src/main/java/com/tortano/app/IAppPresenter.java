/*
 * Contract that AppActivity and AppFragment use to bind presenters to a view and unbind them.
 */
package com.tortano.app;

/**
 * 控制器接口
 */
public interface IAppPresenter<V extends IAppView> {

    void attachView(V view);

    void detachView();
}
