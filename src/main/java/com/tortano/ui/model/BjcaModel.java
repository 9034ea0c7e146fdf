/*
 * Issues the signing-service requests for the current user: user info, the electronic card, a
 * code, and reading, closing or opening automatic signing. Every method follows the same steps. It
 * fills a RequestEncryptBean with any parameters, encrypts its toString() with
 * HttpUtil.requestEncrypt and sends it with the encrypted headers through mApiBJCAServer. It then
 * subscribes an AbsObserver that forwards the typed result to the matching IBjcaContract.IView
 * callback. Only getUserInfo keeps state, writing the user info, userId and mssPid into the
 * BjcaManager singleton; the other calls take userid as a parameter and read nothing from it.
 */
package com.tortano.ui.model;

import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.ui.controller.IBjcaContract;
import com.tortano.ui.view.business.bjca.BjcaManager;
import com.tortano.ui.view.business.bjca.bean.BjcaAutoSignStatusBean;
import com.tortano.ui.view.business.bjca.bean.BjcaCodeBean;
import com.tortano.ui.view.business.bjca.bean.BjcaElecCardBean;
import com.tortano.ui.view.business.bjca.bean.BjcaUserInfoBean;

/**
 * BjcaModel
 */
public class BjcaModel extends AbsModel {
    /**
     * Fetches the user record with an empty request body; like every observer here except the one
     * in setCloseAutoSignStatus, it is built with the flags false, true.
     */
    public void getUserInfo(final IBjcaContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        requestData(mApiBJCAServer.getUserInfo(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<BjcaUserInfoBean>(iView, false, true) {
                    @Override
                    protected void onSuccess(BjcaUserInfoBean result) {
                        super.onSuccess(result);
                        // The BjcaManager writes sit inside the null check, so when the view is
                        // null the result is dropped and BjcaManager keeps whatever values it held
                        // before.
                        if (iView != null) {
                            // The singleton's fields are stored before getUserInfoSuccess runs, so
                            // the view callback can already read userId and mssPid from
                            // BjcaManager.
                            BjcaManager.getInstance().setUserInfo(result);
                            BjcaManager.getInstance().setUserId(result.getUserId());
                            BjcaManager.getInstance().setMssPid(result.getMssPid());
                            iView.getUserInfoSuccess(result);
                        }
                    }
                });
    }

    public void getElecCard(final IBjcaContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        requestData(mApiBJCAServer.getElecCard(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<BjcaElecCardBean>(iView, false, true) {
                    @Override
                    protected void onSuccess(BjcaElecCardBean result) {
                        super.onSuccess(result);
                        if (iView != null) {
                            iView.getElecCardSuccess(result);
                        }
                    }
                });
    }

    /**
     * Requests a code for userid; userid is the only body field set, and the result is passed to
     * the view unchanged.
     */
    public void getCode(String userid, final IBjcaContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        bean.setUserid(userid);
        requestData(mApiBJCAServer.getCode(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<BjcaCodeBean>(iView, false, true) {
                    @Override
                    protected void onSuccess(BjcaCodeBean result) {
                        super.onSuccess(result);
                        if (iView != null) {
                            iView.getCodeSuccess(result);
                        }
                    }
                });
    }

    /**
     * Reads the automatic-signing state for userid and delivers it as a BjcaAutoSignStatusBean.
     */
    public void getAutoSignStatus(String userid, final IBjcaContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        bean.setUserid(userid);
        requestData(mApiBJCAServer.getAutoSignStatus(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<BjcaAutoSignStatusBean>(iView, false, true) {
                    @Override
                    protected void onSuccess(BjcaAutoSignStatusBean result) {
                        super.onSuccess(result);
                        if (iView != null) {
                            iView.getAutoSignStatusSuccess(result);
                        }
                    }
                });
    }

    /**
     * Turns automatic signing off. The response is typed EmptyBean and the no-argument onSuccess
     * is overridden, so the view gets a bare success signal; this is the only observer in the
     * class built with true as its first flag.
     */
    public void setCloseAutoSignStatus(String userid, final IBjcaContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        bean.setUserid(userid);
        requestData(mApiBJCAServer.setCloseAutoSignStatus(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<EmptyBean>(iView, true, true) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        if (iView != null) {
                            iView.setCloseAutoSignStatusSuccess();
                        }
                    }
                });
    }

    /**
     * Turns automatic signing on for userid over timeRegion, the only request here with two body
     * fields; the reply reuses BjcaAutoSignStatusBean, so the view receives the resulting state in
     * the same response.
     */
    public void setOpenAutoSignStatus(String userid, String timeRegion, final IBjcaContract.IView iView) {
        RequestEncryptBean bean = new RequestEncryptBean();
        bean.setUserid(userid);
        bean.setTimeRegion(timeRegion);
        requestData(mApiBJCAServer.setOpenAutoSignStatus(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
                .subscribe(new AbsObserver<BjcaAutoSignStatusBean>(iView, false, true) {
                    @Override
                    protected void onSuccess(BjcaAutoSignStatusBean result) {
                        super.onSuccess(result);
                        if (iView != null) {
                            iView.setOpenAutoSignStatusSuccess(result);
                        }
                    }
                });
    }
}
