/*
 * Presenter for the mine page that passes its single data request, together with the current view,
 * to a MineModel created in init.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.IMineContract;
import com.tortano.ui.model.MineModel;

/**
 * 我的页面
 */
public class MineContractImpl extends AppPresenter<IMineContract.IView> implements IMineContract.Presenter {
    private MineModel mMineModel;

    @Override
    protected void init() {
        mMineModel = new MineModel();
    }

    @Override
    public void getMineData() {
        mMineModel.getMineData(getView());
    }
}
