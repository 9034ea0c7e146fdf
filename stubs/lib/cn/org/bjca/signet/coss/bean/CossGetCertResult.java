package cn.org.bjca.signet.coss.bean;

import java.util.List;

/**
 * Stand-in for the BJCA signing SDK: a user's certificates (Base64 public keys).
 */
public class CossGetCertResult extends CossResultBase {

    private final List<String> certs;

    public CossGetCertResult(String errCode, String errMsg, List<String> certs) {
        super(errCode, errMsg);
        this.certs = certs;
    }

    public List<String> getCerts() {
        return certs;
    }
}
