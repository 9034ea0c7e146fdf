package cn.wislearn.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.wislearn.fingerprint.base.BaseFingerprint;

/**
 * Stand-in for the fingerprint identify library, as a small device: the sensor is present and has
 * a finger enrolled unless the system property "fingerprint.enrolled" is "false", and a finger on
 * the sensor is signalled through {@link #touch(boolean)}.
 */
public class FingerprintIdentify extends BaseFingerprint {

    private static FingerprintIdentify sListening;

    public FingerprintIdentify(Context context) {
    }

    /**
     * A finger on the sensor, matching an enrolled one or not; reaches the identification that is
     * listening, if any.
     */
    public static void touch(boolean matched) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListening != null && sListening.isIdentifying()) {
                sListening.onTouch(matched);
            }
        });
    }

    public boolean isFingerprintEnable() {
        return !"false".equals(System.getProperty("fingerprint.enrolled"));
    }

    public void startIdentify(int maxTimes, FingerprintIdentifyListener listener) {
        if (!isFingerprintEnable()) {
            listener.onFailed(false);
        } else if (begin(maxTimes, listener)) {
            sListening = this;
        }
    }

    public void resumeIdentify() {
        if (isIdentifying()) {
            sListening = this;
        }
    }

    public void cancelIdentify() {
        if (sListening == this) {
            sListening = null;
        }
    }
}
