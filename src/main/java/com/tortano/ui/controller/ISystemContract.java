/*
 * Declares the view callbacks and presenter operations for system services: install records, app
 * info and settings, feedback images, submissions and history, error upload and the local error
 * list, and the app info upload log. Every member is a default method, so an implementer overrides
 * only the operations it supports and the view only the callbacks it handles. The one default with
 * a body, getModuleSetting, picks the configured source app whose URL shares the longest run of
 * leading characters with a given URL.
 */
package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.manager.DataManager;
import com.tortano.ui.bean.WebModuleSettingBean;
import com.tortano.ui.bean.feedback.FeedbackUploadBean;
import com.tortano.ui.bean.sys.AndroidInfoBean;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.view.setting.FeedbackHistoryBean;

import java.io.File;
import java.util.List;

/**
 * 系统接口
 */
public interface ISystemContract {

    /**
     * 系统接口接口view
     */
    interface IView extends IAbsView {
        /**
         * 保存安装记录成功
         */
        default void uploadInstallSuccess() {
        }

        /**
         * 获取应用信息成功
         */
        default void getAppInfoDataSuccess(AndroidInfoBean data) {
        }

        /**
         * 获取应用设置信息成功
         */
        default void getAppSettingDataSuccess() {
        }

        /**
         * 保存反馈问题图片成功
         */
        default void uploadFeedbackImageSuccess(FeedbackUploadBean data) {
        }

        /**
         * 提交反馈意见成功
         */
        default void commitFeedbackSuccess() {
        }

        /**
         * 获取历史反馈列表成功
         */
        default void feedbackHistorySuccess(List<FeedbackHistoryBean> list) {
        }

        /**
         * 上传错误信息成功
         */
        default void uploadErrorSuccess(UploadErrorBean errorBean) {
        }

        /**
         * 获取本地的错误信息集合
         */
        default void getUploadErrorList(List<UploadErrorBean> list) {
        }

        /**
         * 获取读取应用信息配置记录成功
         */
        default void getUploadAppInfoSuccess(UploadAppInfoBean bean) {
        }
    }

    /**
     * 系统接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {
        /**
         * 保存安装记录
         */
        default void uploadInstall() {
        }

        /**
         * 获取应用信息
         */
        default void getAppInfoData() {
        }

        /**
         * 获取功能信息
         */
        default void getAppSettingData() {
        }

        /**
         * 保存反馈的问题图片
         */
        default void uploadFeedbackImage(File file) {
        }

        /**
         * 提交反馈意见
         */
        default void commitFeedback(String type, String content, List<String> imgUrls) {
        }

        /**
         * 获取历史反馈列表
         */
        default void feedbackHistory(String type, int page) {
        }

        /**
         * 上传错误信息
         */
        default void uploadError(UploadErrorBean errorBean, boolean showLoading) {
        }

        /**
         * 获取本地的错误信息集合
         */
        default void getUploadErrorList() {
        }

        /**
         * 上传本地app的信息
         */
        default void uploadAppInfo(UploadAppInfoBean bean) {
        }

        /**
         * 获取本地读取应用信息的配置记录
         */
        default void getUploadAppInfoLog() {
        }

        /**
         * 根据url获取当前应用配置
         */
        default WebModuleSettingBean getModuleSetting(String url) {
            // The candidates are the source apps from the app setting data held by DataManager, so
            // that data must already be loaded when this runs.
            List<WebModuleSettingBean> list = DataManager.getInstance().getAppSettingData().getSourceApps();
            // Fallback result: if no configured URL matches from its first character, the caller
            // gets a new bean built from the URL it passed in.
            WebModuleSettingBean bean = new WebModuleSettingBean(url);
            // Best common-prefix length so far; starting at 0 means a match must share at least
            // one leading character to win.
            int currentIndex = 0;
            for (WebModuleSettingBean settingbean : list) {
                // Compares over the shorter of the two strings so that indexing bigCharArray
                // cannot run past its end; on equal lengths the passed-in url is treated as the
                // shorter.
                String small = url.length() > settingbean.getUrl().length() ? settingbean.getUrl() : url;
                String big = url.length() > settingbean.getUrl().length() ? url : settingbean.getUrl();
                // Ends as the length of the shared prefix: the first mismatch position, or the
                // full length of the shorter string if all its characters match; stays -1 only
                // when that string is empty.
                int index = -1;
                char[] smallCharArray = small.toCharArray();
                char[] bigCharArray = big.toCharArray();
                for (int i = 0; i < smallCharArray.length; i++) {
                    if (smallCharArray[i] != bigCharArray[i]) {
                        index = i;
                        break;
                    }
                    // Reached only when every character matched, so the whole shorter string is a
                    // prefix of the longer one.
                    if (i == smallCharArray.length - 1) {
                        index = i + 1;
                    }
                }
                if (currentIndex < index) {
                    currentIndex = index;
                    bean = settingbean;
                }
            }
            return bean;
        }
    }
}
