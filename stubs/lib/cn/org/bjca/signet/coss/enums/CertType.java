package cn.org.bjca.signet.coss.enums;

/**
 * Stand-in for the BJCA signing SDK: which certificates to list.
 */
public enum CertType {
    ALL_CERT
}
