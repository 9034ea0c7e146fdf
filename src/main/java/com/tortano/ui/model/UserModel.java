/*
 * Handles sign-in, sign-out and token checks against the user server. Login saves the returned
 * user data in mDataManager and sets a push alias. Logout and the token check run only while
 * OpenActivityManager reports a logged-in user, and they send the stored token. Every request is
 * encrypted with HttpUtil and carries headers from RequestHeaderEncryptBean.
 */
package com.tortano.ui.model;

import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.manager.OpenActivityManager;
import com.tortano.manager.observer.StateManager;
import com.tortano.push.ali.ALiPushManager;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.view.login.bean.UserLoginBean;

/**
 * M 个人中心
 */
public class UserModel extends AbsModel {

    /**
     * 用户登录
     */
    public void userLogin(String name, String password, IUserContract.IView iView) {
        // Name and password go into the bean's constructor and are sent inside the encrypted body.
        requestData(mApiUserServer.userLogin(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(new RequestEncryptBean(name, password).toString())))
                .subscribe(new AbsObserver<UserLoginBean>(iView, false, false) {
                    @Override
                    protected void onSuccess(UserLoginBean result) {
                        super.onSuccess(result);
                        if (iView != null) {
                            // The password is stored on the result as its idsToken and the login
                            // flag is set before saving, so the data mDataManager keeps already
                            // includes both.
                            result.setIdsToken(password);
                            result.setLogin(true);
                            mDataManager.setUserInfoData(result);
                            // The push alias is set to the account only after the user data is
                            // saved, and the view is told last.
                            ALiPushManager.getInstance().setAlias(result.getAccount());
                            iView.userLoginSuccess(result);
                        }
                    }
                });
    }

    /**
     * 用户登出
     */
    public void userLogout(IUserContract.IView iView) {
        // When no user is logged in, the method returns without a request or any view callback.
        if (OpenActivityManager.getInstance().checkLogin()) {
            RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
            requestEncryptBean.setLoginTicket(mDataManager.getUserInfoData().getToken());
            requestData(mApiUserServer.userLogout(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString())))
                    .subscribe(new AbsObserver<EmptyBean>(iView, true) {
                        @Override
                        protected void onSuccess() {
                            super.onSuccess();
                            mDataManager.setUserInfoData(null);
                            // Local user data is cleared, then a fresh empty UserLoginBean is
                            // broadcast through StateManager with this observer as its source,
                            // before the view hears of it.
                            StateManager.getInstance().updateStateChangeStatus(this, new UserLoginBean());
                            iView.userLogoutSuccess();
                        }
                    });
        }
    }

    /**
     * 校验登录票据
     */
    public void checkToken(IUserContract.IView iView) {
        if (OpenActivityManager.getInstance().checkLogin()) {
            RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
            // The same stored token that logout sends as loginTicket is sent here as ticket.
            requestEncryptBean.setTicket(mDataManager.getUserInfoData().getToken());
            requestData(mApiUserServer.checkToken(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString())))
                    .subscribe(new AbsObserver<EmptyBean>(iView, true) {
                        @Override
                        protected void onSuccess() {
                            super.onSuccess();
                            iView.checkTokenSuccess();
                            ALiPushManager.getInstance().getAlias();
                        }
                    });
        }
    }
}
