package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.view.business.mine.MineBean;

/**
 * 我的页面
 */
public interface IMineContract {

    /**
     * 我的页面接口view
     */
    interface IView extends IAbsView {
        /**
         * 获取我的页面数据成功
         */
        default void getMineDataSuccess(MineBean data) {
        }
    }

    /**
     * 我的页面接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {
        /**
         * 获取我的页面数据
         */
        default void getMineData() {
        }
    }
}
