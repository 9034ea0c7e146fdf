package cn.org.bjca.signet.coss.bean;

/**
 * Stand-in for the BJCA signing SDK: a signature (Base64), on success.
 */
public class CossSignDataResult extends CossResultBase {

    private final String signature;

    public CossSignDataResult(String errCode, String errMsg, String signature) {
        super(errCode, errMsg);
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }
}
