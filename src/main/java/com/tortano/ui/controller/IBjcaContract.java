package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.view.business.bjca.bean.BjcaAutoSignStatusBean;
import com.tortano.ui.view.business.bjca.bean.BjcaCodeBean;
import com.tortano.ui.view.business.bjca.bean.BjcaElecCardBean;
import com.tortano.ui.view.business.bjca.bean.BjcaUserInfoBean;

/**
 * BJCA服务
 */
public interface IBjcaContract {
    /**
     * 接口view
     */
    interface IView extends IAbsView {
        /**
         * 用户信息
         */
        default void getUserInfoSuccess(BjcaUserInfoBean bean) {
        }

        /**
         * 是否开通电子印章成功
         */
        default void getElecCardSuccess(BjcaElecCardBean bean) {
        }

        /**
         * 发送验证码成功
         */
        default void getCodeSuccess(BjcaCodeBean bean) {
        }

        /**
         * 获取用户自动签署状态成功
         */
        default void getAutoSignStatusSuccess(BjcaAutoSignStatusBean bean) {
        }

        /**
         * 开启用户自动签署状态成功
         */
        default void setOpenAutoSignStatusSuccess(BjcaAutoSignStatusBean bean) {
        }

        /**
         * 关闭用户自动签署状态成功
         */
        default void setCloseAutoSignStatusSuccess() {
        }
    }

    /**
     * 接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {
        /**
         * 用户信息
         */
        default void getUserInfo() {
        }

        /**
         * 是否开通电子印章
         */
        default void getElecCard() {
        }

        /**
         * 发送验证码
         *
         * @param userid 用户id
         */
        default void getCode(String userid) {
        }

        /**
         * 获取用户自动签署状态
         *
         * @param userid 用户id
         */
        default void getAutoSignStatus(String userid) {
        }

        /**
         * 开启用户自动签署状态
         *
         * @param userid     用户id
         * @param timeRegion 自动签名时长
         */
        default void setOpenAutoSignStatus(String userid, String timeRegion) {
        }

        /**
         * 关闭用户自动签署状态
         *
         * @param userid 用户id
         */
        default void setCloseAutoSignStatus(String userid) {
        }
    }
}
