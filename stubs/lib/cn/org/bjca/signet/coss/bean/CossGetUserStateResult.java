package cn.org.bjca.signet.coss.bean;

/**
 * Stand-in for the BJCA signing SDK: a user's state, "200" when the user holds a certificate.
 */
public class CossGetUserStateResult extends CossResultBase {

    private final String userStateCode;

    public CossGetUserStateResult(String errCode, String errMsg, String userStateCode) {
        super(errCode, errMsg);
        this.userStateCode = userStateCode;
    }

    public String getUserStateCode() {
        return userStateCode;
    }
}
