/*
 * Sends system-level data to the server: feedback images and text, feedback history pages, error
 * and install reports, and app log uploads, and fetches the latest version info and app settings.
 * Most calls serialize their fields to JSON, encrypt them with HttpUtil and attach headers from
 * RequestHeaderEncryptBean. The image upload, error report, log upload and settings call send
 * multipart parts, a plain map or nothing instead. Every success handler checks that the view is
 * not null before acting, and two of them also write to mDataManager.
 */
package com.tortano.ui.model;

import android.os.Build;
import android.text.TextUtils;

import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.gson.GsonUtil;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.http.pojo.PageBean;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.feedback.FeedbackUploadBean;
import com.tortano.ui.bean.sys.AppSettingBean;
import com.tortano.ui.bean.sys.VersionInfoBean;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.view.setting.FeedbackHistoryBean;
import com.tortano.util.EncryptionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * M 系统
 */
public class SystemModel extends AbsModel {

    /**
     * 上传反馈图片
     */

    public void uploadFeedbackImage(File file, ISystemContract.IView iView) {

        // Builds a form-type multipart body only to take its parts: a fixed category field set to
        // image, then the file under upfile with its own file name.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("category", "image");
        // OkHttp reads the file when the request body is written, so a missing or unreadable file
        // fails then, not at this line.
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("upfile", file.getName(), image);
        List<MultipartBody.Part> parts = builder.build().parts();
        // Unlike the JSON calls, these parts go out without encrypted headers or an encrypted
        // body.
        requestData(mApiSystemServer.uploadFeedbackImage(parts))
                .subscribe(new AbsObserver<FeedbackUploadBean>(iView, false, true, true) {
                    @Override
                    protected void onUploadFileSuccess(FeedbackUploadBean result) {
                        // This observer overrides onUploadFileSuccess, not onSuccess, and that
                        // override is the only path to uploadFeedbackImageSuccess here.
                        super.onUploadFileSuccess(result);
                        if (iView != null) {
                            iView.uploadFeedbackImageSuccess(result);
                        }
                    }
                });
    }

    /**
     * 提交反馈
     */
    public void commitFeedback(String type, String content, List<String> image, ISystemContract.IView iView) {
        Map<String, Object> params = new HashMap<>();
        String account = DataManager.getAccount();
        // An empty or null account is sent as the string "0", so create_uid is always present.
        params.put("create_uid", TextUtils.isEmpty(account) ? "0" : account);
        params.put("type", type);
        params.put("content", content);
        params.put("picture", image);
        // The JSON is logged in plain form before encryption, and the same string is built again
        // for the request below.
        Timber.e("意见反馈 -- 》》  " + GsonUtil.mapToJsonStr(params));
        requestData(mApiSystemServer.commitFeedback(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(GsonUtil.mapToJsonStr(params))))
                .subscribe(new AbsObserver<EmptyBean>(iView, true) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        if (iView != null) {
                            iView.commitFeedbackSuccess();
                        }
                    }
                });
    }

    /**
     * 获取反馈历史
     */
    public void feedbackHistory(String type, int page, ISystemContract.IView iView) {
        String account = DataManager.getAccount();
        // The account goes into the bean's constructor, and the page number is sent as a string,
        // so page 2 becomes "2".
        RequestEncryptBean requestEncryptBean = new RequestEncryptBean(account);
        requestEncryptBean.setPage(String.valueOf(page));
        requestEncryptBean.setType(type);
        requestData(mApiSystemServer.feedbackHistory(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString())))
                .subscribe(new AbsObserver<PageBean<FeedbackHistoryBean>>(iView) {
                    @Override
                    protected void onSuccess(PageBean<FeedbackHistoryBean> result) {
                        super.onSuccess(result);
                        if (iView != null) {
                            iView.feedbackHistorySuccess(result.getList());
                        }
                    }
                });
    }

    /**
     * 错误上报
     */
    public void uploadError(UploadErrorBean uploadErrorBean, boolean showLoading, ISystemContract.IView iView) {
        // The error report goes out as an unencrypted map, and sign is taken from the bean as it
        // is, not computed here as in uploadAppInfo.
        Map<String, Object> params = new HashMap<>(11);
        params.put("app_version", uploadErrorBean.getAppVersion());
        params.put("device_id", uploadErrorBean.getDeviceId());
        params.put("device_type", uploadErrorBean.getDeviceType());
        params.put("error_info", uploadErrorBean.getErrorInfo());
        params.put("error_type", uploadErrorBean.getErrorType());
        params.put("name", uploadErrorBean.getModuleName());
        params.put("sys_version", uploadErrorBean.getSysVersion());
        params.put("url", uploadErrorBean.getModuleUrl());
        params.put("view_time", uploadErrorBean.getErrorTime());
        params.put("xgh", uploadErrorBean.getAccount());
        params.put("sign", uploadErrorBean.getSign());
        requestData(mApiSystemServer.uploadError(params))
                .subscribe(new AbsObserver<EmptyBean>(iView, true, showLoading) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        if (iView != null) {
                            // The view receives the same bean that was reported, so it can tell
                            // which error was accepted.
                            iView.uploadErrorSuccess(uploadErrorBean);
                        }
                    }
                });
    }

    /**
     * 安装上报
     */
    public void uploadInstall(ISystemContract.IView iView) {
        Map<String, Object> params = new HashMap<>(11);
        // Brand and model joined by one space make up mobile_model.
        params.put("mobile_model", Build.BRAND + " " + Build.MODEL);
        params.put("imei", DataManager.getInstance().getDeviceId());
        params.put("mobile_type", "android");
        params.put("mobile_version", AppConfig.DEVICE_RELEASE);
        params.put("app_version", AppConfig.getVersionName());
        requestData(mApiSystemServer.uploadInstall(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(GsonUtil.mapToJsonStr(params))))
                .subscribe(new AbsObserver<EmptyBean>(iView, true, true) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        if (iView != null) {
                            iView.uploadInstallSuccess();
                        }
                    }
                });
    }

    /**
     * 获取最新版本信息
     */
    public void getAppInfoData(ISystemContract.IView iView) {
        requestData(mApiSystemServer.getAppInfoData(RequestHeaderEncryptBean.getHeaders(),
                HttpUtil.requestEncrypt(new RequestEncryptBean().toString())))
                .subscribe(new AbsObserver<VersionInfoBean>(iView) {
                    @Override
                    protected void onSuccess(VersionInfoBean result) {
                        super.onSuccess(result);
                        if (iView != null) {
                            // Only the Android part of the version response reaches the view.
                            iView.getAppInfoDataSuccess(result.getAndroidInfoBean());
                        }
                    }
                });
    }

    /**
     * 上传app log
     */
    public void uploadAppInfo(UploadAppInfoBean bean, ISystemContract.IView iView) {
        Map<String, Object> params = new HashMap<>(7);
        // The signature is the MD5 of six fields joined in this fixed order: app version, device
        // id, device type, log JSON, system version and account. The log JSON is produced the same
        // way as the log parameter below, so the signed text and the sent text agree.
        String sign = EncryptionUtil.getMd5String(bean.getAppVersion() + bean.getDeviceId() + bean.getDeviceType() + GsonUtil.getGson().toJson(bean.getLog()) + bean.getSysVersion() + bean.getAccount());
        params.put("app_version", bean.getAppVersion());
        params.put("device_id", bean.getDeviceId());
        params.put("device_type", bean.getDeviceType());
        params.put("log", GsonUtil.getGson().toJson(bean.getLog()));
        params.put("sys_version", bean.getSysVersion());
        params.put("xgh", bean.getAccount());
        params.put("sign", sign);
        requestData(mApiSystemServer.uploadAppInfo(params)).subscribe(new AbsObserver<EmptyBean>(iView) {
            @Override
            protected void onSuccess(EmptyBean result) {
                super.onSuccess(result);
                if (iView != null) {
                    // The stored access log is cleared only after the server accepts the upload
                    // and only while a view is present; no view callback is made.
                    mDataManager.clearUploadAccessApplicationLog();
                }
            }
        });
    }

    /**
     * 获取App开关配置数据
     */
    public void getAppSettingData(ISystemContract.IView iView) {
        requestData(mApiSystemServer.getAppSettingData()).subscribe(new AbsObserver<AppSettingBean>(iView) {
            @Override
            protected void onSuccess(AppSettingBean result) {
                super.onSuccess(result);
                if (iView != null) {
                    // Settings are stored in mDataManager before the view is told, so the view can
                    // read them in its callback.
                    mDataManager.setAppSettingData(result);
                    iView.getAppSettingDataSuccess();
                }
            }
        });
    }
}
