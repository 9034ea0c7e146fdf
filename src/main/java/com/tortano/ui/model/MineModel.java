/*
 * Loads the data for the mine screen for an IMineContract view, cache first. The MineBean stored
 * in Hawk under DATA_MINE, or an empty one, goes to the view at once. The encrypted request to
 * mApiBusinessServer then replaces the cached value and updates the view again on success.
 */
package com.tortano.ui.model;

import com.orhanobut.hawk.Hawk;
import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.ui.controller.IMineContract;
import com.tortano.ui.view.business.mine.MineBean;

/**
 * MineModel
 */
public class MineModel extends AbsModel {
    public void getMineData(final IMineContract.IView iView) {
        MineBean bean=Hawk.get("DATA_MINE",new MineBean());
        iView.getMineDataSuccess(bean);
        RequestEncryptBean requestBean = new RequestEncryptBean();
        requestData(mApiBusinessServer.mineData(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestBean.toString())))
                .subscribe(new AbsObserver<MineBean>(iView) {
                    @Override
                    protected void onSuccess(MineBean result) {
                        super.onSuccess(result);
                        // The cache is written before the view is updated, so the next call opens
                        // with this result.
                        Hawk.put("DATA_MINE",result);
                        iView.getMineDataSuccess(result);
                    }
                });
    }

}
