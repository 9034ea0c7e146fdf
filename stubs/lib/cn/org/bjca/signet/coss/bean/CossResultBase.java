package cn.org.bjca.signet.coss.bean;

/**
 * Stand-in for the BJCA signing SDK: the code ("0x00000000" is success) and message of a result.
 */
public class CossResultBase {

    private final String errCode;
    private final String errMsg;

    public CossResultBase(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
