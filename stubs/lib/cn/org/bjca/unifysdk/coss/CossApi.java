/*
 * Each user's private key, public key, PIN hash and sign-image type are stored in one
 * SharedPreferences file, under the mssPid plus a suffix. hasCert tests the ".key" entry, while
 * getCert and getUserList read ".pub". The singleton remembers the mssPid last passed to getCert
 * or getUserState, and reqCert fails with the bad-code result until one of them has run. Setting
 * the image and both ways of signing go through the PIN dialog, which compares SHA-256 hashes.
 * Scan-to-sign first runs through a fragment with no view that gets camera permission and the scan
 * screen's result.
 */
package cn.org.bjca.unifysdk.coss;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignDataResult;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.unifysdk.bean.UserListResult;
import cn.org.bjca.unifysdk.coss.callback.GetCertCallBack;
import cn.org.bjca.unifysdk.coss.callback.SetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SignDataCallBack;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the BJCA signing SDK: keeps each user's (mssPid) EC key pair and PIN hash on the
 * device in SharedPreferences, signs for real with SHA256withECDSA after asking for the PIN in a
 * dialog, and calls no address. The certificate a user is issued goes to the user last asked about.
 * Scanning to sign reads the code through the app's scan screen and signs the code's text.
 * The app id, service address and the sign calls' options are not used.
 */
public final class CossApi {

    private static final String OK = "0x00000000";
    private static final String CANCEL = "0x11000001";
    private static final String WRONG_PIN = "0x11000002";
    private static final String NO_CERT = "0x14300001";
    private static final String BAD_CODE = "0x14100002";
    private static final String BAD_QR = "0x14200001";

    private interface OnPin {
        void onPin(String errCode);
    }

    private static CossApi sInstance;

    private final SharedPreferences mPrefs;
    private String mMssPid = "";

    private CossApi(Context context) {
        mPrefs = context.getSharedPreferences("bjca_coss", Context.MODE_PRIVATE);
    }

    public static synchronized CossApi getInstance(Context context, String appId, String serviceUrl) {
        if (sInstance == null) {
            sInstance = new CossApi(context.getApplicationContext());
        }
        return sInstance;
    }

    public UserListResult getUserList(Context context) {
        List<String> users = new ArrayList<>();
        for (String key : mPrefs.getAll().keySet()) {
            if (key.endsWith(".pub")) {
                users.add(key.substring(0, key.length() - 4));
            }
        }
        return new UserListResult(users);
    }

    public void getCert(Context context, String mssPid, CertType type, GetCertCallBack back) {
        mMssPid = mssPid;
        String cert = mPrefs.getString(mssPid + ".pub", null);
        back.onGetCert(cert == null ? new CossGetCertResult(NO_CERT, message(NO_CERT), Collections.<String>emptyList())
                : new CossGetCertResult(OK, message(OK), Collections.singletonList(cert)));
    }

    public void getUserState(Context context, String mssPid, CossGetUserStateCallBack back) {
        mMssPid = mssPid;
        back.onCossGetUserState(new CossGetUserStateResult(OK, message(OK), hasCert(mssPid) ? "200" : NO_CERT));
    }

    /**
     * Issues a new key pair protected by the PIN, replacing any the user held.
     */
    public void reqCert(Context context, String authCode, String pin, CossReqCertCallBack back) {
        if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(mMssPid)) {
            back.onCossReqCert(new CossResultBase(BAD_CODE, message(BAD_CODE)));
            return;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair pair = generator.generateKeyPair();
            mPrefs.edit()
                    .putString(mMssPid + ".key", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .putString(mMssPid + ".pub", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                    .putString(mMssPid + ".pin", hash(pin))
                    .apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        back.onCossReqCert(new CossResultBase(OK, "证书下载成功"));
    }

    public void setSignatureImage(Context context, String mssPid, SetSignImgType type, SetSignImageCallBack back) {
        askPin(context, mssPid, code -> {
            if (OK.equals(code)) {
                mPrefs.edit().putString(mssPid + ".signImg", type.name()).apply();
            }
            back.onSetSignImage(new CossResultBase(code, message(code)));
        });
    }

    public void qrSignData(Context context, String mssPid, String data, boolean option, SignDataCallBack back) {
        if (!hasCert(mssPid)) {
            back.onSignData(new CossSignDataResult(NO_CERT, message(NO_CERT), null));
            return;
        }
        ScanFragment.scan((FragmentActivity) context, (code, text) -> {
            if (OK.equals(code)) {
                sign(context, mssPid, text, back);
            } else {
                back.onSignData(new CossSignDataResult(code, message(code), null));
            }
        });
    }

    public void signData(Context context, String mssPid, String data, String option, boolean showOption, SignDataCallBack back) {
        sign(context, mssPid, data, back);
    }

    public CossClearCertResult clearCert(Context context, String mssPid) {
        if (!hasCert(mssPid)) {
            return new CossClearCertResult(NO_CERT, message(NO_CERT));
        }
        mPrefs.edit().remove(mssPid + ".key").remove(mssPid + ".pub").remove(mssPid + ".pin")
                .remove(mssPid + ".signImg").apply();
        return new CossClearCertResult(OK, message(OK));
    }

    private boolean hasCert(String mssPid) {
        return mPrefs.contains(mssPid + ".key");
    }

    private void sign(Context context, String mssPid, String data, SignDataCallBack back) {
        askPin(context, mssPid, code -> {
            if (!OK.equals(code)) {
                back.onSignData(new CossSignDataResult(code, message(code), null));
                return;
            }
            try {
                byte[] key = Base64.decode(mPrefs.getString(mssPid + ".key", ""), Base64.NO_WRAP);
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(key)));
                signature.update((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
                back.onSignData(new CossSignDataResult(OK, "签名成功",
                        Base64.encodeToString(signature.sign(), Base64.NO_WRAP)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void askPin(Context context, String mssPid, OnPin onPin) {
        if (!hasCert(mssPid)) {
            onPin.onPin(NO_CERT);
            return;
        }
        EditText input = new EditText(context);
        input.setHint("证书口令");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(context)
                .setTitle("请输入证书口令")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> onPin.onPin(
                        hash(input.getText().toString()).equals(mPrefs.getString(mssPid + ".pin", null)) ? OK : WRONG_PIN))
                .setNegativeButton("取消", (dialog, which) -> onPin.onPin(CANCEL))
                .show();
    }

    private static String message(String code) {
        switch (code) {
            case OK:
                return "成功";
            case CANCEL:
                return "用户取消";
            case WRONG_PIN:
                return "证书口令错误";
            case NO_CERT:
                return "用户暂无证书";
            case BAD_QR:
                return "无法识别二维码";
            default:
                return "激活码无效";
        }
    }

    private interface OnScan {
        void onScan(String errCode, String text);
    }

    /**
     * Asks for the camera, opens the app's scan screen and hands on the code it read.
     */
    public static final class ScanFragment extends Fragment {

        private OnScan mOnScan;

        static void scan(FragmentActivity activity, OnScan onScan) {
            ScanFragment fragment = new ScanFragment();
            fragment.mOnScan = onScan;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                fragment.open();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

        private void open() {
            startActivityForResult(new Intent().setClassName(requireContext(), "com.tortano.ui.view.scan.ScanActivity"), 2);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                open();
            } else {
                done(CANCEL, null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                done(CANCEL, null);
            } else {
                done(data.getIntExtra("result_type", 0) == 1 ? OK : BAD_QR, data.getStringExtra("result_string"));
            }
        }

        private void done(String code, String text) {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            mOnScan.onScan(code, text);
        }
    }

    private static String hash(String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
