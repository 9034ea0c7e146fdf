package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.signet.coss.bean.CossSignDataResult;

/**
 * Stand-in for the BJCA signing SDK.
 */
public interface SignDataCallBack {
    void onSignData(CossSignDataResult result);
}
