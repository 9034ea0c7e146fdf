/*
 * Presenter for login, logout and token checks, forwarding each to a UserModel created in init
 * along with the current view.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.model.UserModel;

/**
 * 用户登录
 */
public class UserContractImpl extends AppPresenter<IUserContract.IView> implements IUserContract.Presenter {
    private UserModel mUserModel;

    @Override
    protected void init() {
        mUserModel = new UserModel();
    }

    @Override
    public void userLogin(String account, String password) {
        // The account and password go to the model exactly as given; nothing is checked for null
        // or empty here.
        mUserModel.userLogin(account, password, getView());
    }

    @Override
    public void userLogout() {
        mUserModel.userLogout(getView());
    }

    @Override
    public void checkToken() {
        mUserModel.checkToken(getView());
    }
}
