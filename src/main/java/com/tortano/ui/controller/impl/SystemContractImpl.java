/*
 * Presenter for system services. Most operations forward to a SystemModel created in init, passing
 * the current view. Two read locally stored data straight from DataManager and hand it to the view
 * at once: the error log list and the app info upload log.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.manager.DataManager;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.model.SystemModel;

import java.io.File;
import java.util.List;

/**
 * 系统接口
 */
public class SystemContractImpl extends AppPresenter<ISystemContract.IView> implements ISystemContract.Presenter {
    private SystemModel mSystemModel;

    @Override
    protected void init() {
        mSystemModel = new SystemModel();
    }

    @Override
    public void uploadInstall() {
        mSystemModel.uploadInstall(getView());
    }

    @Override
    public void getAppInfoData() {
        mSystemModel.getAppInfoData(getView());
    }

    @Override
    public void getAppSettingData() {
        mSystemModel.getAppSettingData(getView());
    }

    @Override
    public void uploadFeedbackImage(File file) {
        mSystemModel.uploadFeedbackImage(file, getView());
    }

    @Override
    public void commitFeedback(String type, String content, List<String> imgUrls) {
        mSystemModel.commitFeedback(type, content, imgUrls, getView());
    }

    @Override
    public void feedbackHistory(String type, int page) {
        mSystemModel.feedbackHistory(type, page, getView());
    }

    @Override
    public void uploadError(UploadErrorBean errorBean, boolean showLoading) {
        // showLoading is passed through to the model untouched.
        mSystemModel.uploadError(errorBean, showLoading, getView());
    }

    @Override
    public void getUploadErrorList() {
        // Answered synchronously from the DataManager error log rather than through the model; if
        // no view is attached, the list is read but not delivered.
        if (getView() != null) {
            getView().getUploadErrorList(DataManager.getInstance().getErrorLog());
        }
    }

    @Override
    public void uploadAppInfo(UploadAppInfoBean bean) {
        mSystemModel.uploadAppInfo(bean, getView());
    }

    @Override
    public void getUploadAppInfoLog() {
        if (getView() != null) {
            // Delivered through getUploadAppInfoSuccess, the same callback used for this log;
            // without a view, nothing is reported.
            getView().getUploadAppInfoSuccess(DataManager.getInstance().getUploadAccessApplicationLog());
        }
    }
}
