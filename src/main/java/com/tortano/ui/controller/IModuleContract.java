package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.business.module.AllModuleBean;

import java.util.List;

/**
 * 模块
 */
public interface IModuleContract {

    /**
     * 接口view
     */
    interface IView extends IAbsView {
        /**
         * 获取所有模块
         */
        default void getAllModuleSuccess(AllModuleBean data) {
        }
    }

    /**
     * 接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {
        /**
         * 获取所有模块
         */
        default void getAllModule() {
        }

        /**
         * 更新模块排序
         */
        default void updateModuleSort(List<ModuleBean> modules) {
        }
    }
}
