package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;

/**
 * Stand-in for the BJCA signing SDK.
 */
public interface GetCertCallBack {
    void onGetCert(CossGetCertResult result);
}
