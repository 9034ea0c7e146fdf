package cn.org.bjca.signet.coss.bean;

/**
 * Stand-in for the BJCA signing SDK: the result of removing a user's certificate.
 */
public class CossClearCertResult extends CossResultBase {

    public CossClearCertResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
