package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.view.business.bookaddress.BookAddressGroupBean;
import com.tortano.ui.view.business.bookaddress.BookAddressUserListBean;

/**
 * 通讯簿接口
 */
public interface IBookAddressContract {
    /**
     * 通讯簿接口view
     */
    interface IView extends IAbsView {
        /**
         * 获取组织结构成功
         */
        default void getBookAddressGroupSuccess(BookAddressGroupBean bean) {
        }

        /**
         * 获取具体组织下的人员信息成功
         */
        default void getBookAddressUserSuccess(BookAddressUserListBean bean) {
        }
    }

    /**
     * 通讯簿接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {
        /**
         * 获取组织结构树
         */
        default void bookAddressGroup() {
        }

        /**
         * 获取具体组织下的人员信息
         *
         * @param id      要查询的组织id
         * @param keyword 工号或者名字搜索条件
         */
        default void bookAddressUser(String id, String keyword) {
        }
    }
}
