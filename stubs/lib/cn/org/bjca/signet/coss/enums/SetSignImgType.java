package cn.org.bjca.signet.coss.enums;

/**
 * Stand-in for the BJCA signing SDK: how the signature image is made.
 */
public enum SetSignImgType {
    SET_HANDWRITING
}
