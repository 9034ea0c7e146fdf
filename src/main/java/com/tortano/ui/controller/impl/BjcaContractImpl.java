/*
 * Presenter for the BJCA screens: each of its six operations passes its arguments, plus the view
 * from getView(), to one BjcaModel and adds no logic of its own.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.IBjcaContract;
import com.tortano.ui.model.BjcaModel;

/**
 * BJCA服务
 */
public class BjcaContractImpl extends AppPresenter<IBjcaContract.IView> implements IBjcaContract.Presenter {
    /**
     * Assigned only in init, so every presenter method depends on init having run first.
     */
    private BjcaModel mBjcaModel;

    @Override
    protected void init() {
        mBjcaModel = new BjcaModel();
    }

    @Override
    public void getUserInfo() {
        mBjcaModel.getUserInfo(getView());
    }

    @Override
    public void getElecCard() {
        mBjcaModel.getElecCard(getView());
    }

    @Override
    public void getCode(String userid) {
        mBjcaModel.getCode(userid, getView());
    }

    @Override
    public void getAutoSignStatus(String userid) {
        mBjcaModel.getAutoSignStatus(userid, getView());
    }

    @Override
    public void setCloseAutoSignStatus(String userid) {
        mBjcaModel.setCloseAutoSignStatus(userid, getView());
    }

    @Override
    public void setOpenAutoSignStatus(String userid, String timeRegion) {
        // Open takes both the user id and the time region; the close call takes only the user id.
        mBjcaModel.setOpenAutoSignStatus(userid, timeRegion, getView());
    }
}
