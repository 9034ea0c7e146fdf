package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * Stand-in for the BJCA signing SDK.
 */
public interface SetSignImageCallBack {
    void onSetSignImage(CossResultBase result);
}
