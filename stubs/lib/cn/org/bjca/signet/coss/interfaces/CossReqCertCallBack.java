package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * Stand-in for the BJCA signing SDK.
 */
public interface CossReqCertCallBack {
    void onCossReqCert(CossResultBase result);
}
