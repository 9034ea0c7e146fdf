package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.view.login.bean.UserLoginBean;

/**
 * 用户登录
 */
public interface IUserContract {

    /**
     * 登录接口view
     */
    interface IView extends IAbsView {

        /**
         * 用户登录成功
         */
        default void userLoginSuccess(UserLoginBean data) {
        }

        /**
         * 退出登录成功
         */
        default void userLogoutSuccess() {
        }

        /**
         * 验证token成功
         */
        default void checkTokenSuccess() {
        }
    }

    /**
     * 登录接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {

        /**
         * 用户登录
         *
         * @param account  用户登录帐号
         * @param password 用户登录密码
         */
        default void userLogin(String account, String password) {
        }

        /**
         * 退出登录
         */
        default void userLogout() {
        }

        /**
         * 验证token
         */
        default void checkToken() {
        }
    }
}
