package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;

/**
 * Stand-in for the BJCA signing SDK.
 */
public interface CossGetUserStateCallBack {
    void onCossGetUserState(CossGetUserStateResult result);
}
