/*
 * Encrypts a JSON string for sending, with key and IV derived from the configured salt, and
 * returns the result as unwrapped Base64.
 */
package com.tortano.http;

import android.util.Base64;

import com.tortano.other.AppConfig;
import com.tortano.util.EncryptionUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求加密：请求体与授权头的 JSON 以 AES/CBC/PKCS5Padding 加密后 Base64 编码。
 * 密钥为 Md5 盐的 MD5 十六进制串前 16 位，向量为其后 16 位，服务端以同样方式解密。
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    public static String requestEncrypt(String json) {
        try {
            String md5 = EncryptionUtil.getMd5String(AppConfig.getMd5Salt());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A hex MD5 string is 32 characters, so the two substrings split it into a 16-byte key
            // and a 16-byte IV, the AES-128 sizes.
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(md5.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(md5.substring(16, 32).getBytes(StandardCharsets.UTF_8)));
            // NO_WRAP keeps the output on one line so it fits in a header or body.
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure reaches the caller as an unchecked IllegalStateException.
            throw new IllegalStateException("request encrypt failed", e);
        }
    }
}
