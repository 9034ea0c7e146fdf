/*
 * Wraps the BJCA CossApi client in a lazily created, process-wide singleton. It holds the
 * application, the current mssPid and user id, and persists user info through Hawk. getCert,
 * getUserState, setSignatureImage, qrSignData, clearCert and signData all pass the stored mssPid,
 * which starts as an empty string until setMssPid is called. Operations that need a UI take the
 * top activity from ActivityManager at call time rather than keeping one.
 */
package com.tortano.ui.view.business.bjca;

import android.app.Application;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.unifysdk.bean.UserListResult;
import cn.org.bjca.unifysdk.coss.CossApi;
import cn.org.bjca.unifysdk.coss.callback.GetCertCallBack;
import cn.org.bjca.unifysdk.coss.callback.SetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SignDataCallBack;

import com.orhanobut.hawk.Hawk;
import com.tortano.manager.ActivityManager;
import com.tortano.ui.view.business.bjca.bean.BjcaUserInfoBean;

/**
 * 北京CA管理器
 */
public class BjcaManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile BjcaManager mBjcaManager;

    private Application mApp;

    private CossApi mCossApi;

    private String mMssPid = "";
    /**
     * Kept in memory only, unlike user info. It stays empty in a new process until setUserId is
     * called.
     */
    private String mUserId = "";

    public static BjcaManager getInstance() {
        if (null == mBjcaManager) {
            synchronized (BjcaManager.class) {
                if (null == mBjcaManager) {
                    mBjcaManager = new BjcaManager();
                }
            }
        }
        return mBjcaManager;
    }

    private BjcaManager() {
        // The application is read from ActivityManager, so it must be available before the first
        // getInstance call.
        mApp = ActivityManager.getInstance().getApplication();
        mCossApi = CossApi.getInstance(mApp,
                "YOUR_BJCA_APP_ID",
                "http://203.0.113.56:10201/coss");
    }

    private final String KEY_BJCA_USER_INFO_DATA = "KEY_BJCA_USER_INFO_DATA";

    /**
     * 设置当前用户信息
     *
     * @param userInfo 用户信息
     */
    public void setUserInfo(BjcaUserInfoBean userInfo) {
        // A null argument is replaced with an empty bean, so this key is always written with a
        // bean.
        if (userInfo == null) {
            userInfo = new BjcaUserInfoBean();
        }
        Hawk.put(KEY_BJCA_USER_INFO_DATA, userInfo);
    }

    public BjcaUserInfoBean getUserInfo() {
        BjcaUserInfoBean userInfo = Hawk.get(KEY_BJCA_USER_INFO_DATA);
        // A missing entry is replaced with an empty bean and saved, so callers such as
        // BjcaMainActivity.initData always get a non-null result.
        if (null == userInfo) {
            userInfo = new BjcaUserInfoBean();
            setUserInfo(userInfo);
        }
        return userInfo;
    }

    public void setMssPid(String mssPid) {
        mMssPid = mssPid;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * 获取用户列表
     */
    public UserListResult getUserList() {
        return mCossApi.getUserList(mApp);
    }

    /**
     * 获取证书列表
     */
    public void getCert(GetCertCallBack back) {
        //输入要操作的mssPid、证书类型、输出证书列表结果
        mCossApi.getCert(mApp, mMssPid, CertType.ALL_CERT, back);
    }

    /**
     * 创建证书
     */
    public void reqCert(String authCode, String pin, CossReqCertCallBack back) {
        // Unlike the other operations, creating a certificate passes no mssPid; it takes an
        // authorization code and a PIN.
        mCossApi.reqCert(ActivityManager.getInstance().getTopActivity(), authCode, pin, back);
    }

    /**
     * 获取用户状态
     */
    public void getUserState(CossGetUserStateCallBack back) {
        mCossApi.getUserState(ActivityManager.getInstance().getTopActivity(), mMssPid, back);
    }

    /**
     * 设置签名图像
     */
    public void setSignatureImage(SetSignImageCallBack back) {
        mCossApi.setSignatureImage(ActivityManager.getInstance().getTopActivity(), mMssPid, SetSignImgType.SET_HANDWRITING, back);
    }

    /**
     * 扫码签名
     */
    public void qrSignData(SignDataCallBack back) {
        mCossApi.qrSignData(ActivityManager.getInstance().getTopActivity(), mMssPid, "", false, back);
    }

    /**
     * 清除证书
     */
    public CossClearCertResult clearCert() {
        // This call is synchronous and returns its result directly, so callers can read the error
        // code right after it returns.
        return mCossApi.clearCert(ActivityManager.getInstance().getTopActivity(), mMssPid);
    }

    /**
     * 签名
     */
    public void signData(String text, SignDataCallBack back) {
        mCossApi.signData(ActivityManager.getInstance().getTopActivity(), mMssPid, text, "", true, back);
    }
}
