package cn.wislearn.fingerprint.base;

import android.os.SystemClock;

/**
 * Stand-in for the fingerprint identify library: counts the tries of one identification and
 * locks the sensor for 30 seconds once they are used up.
 */
public abstract class BaseFingerprint {

    public interface FingerprintIdentifyListener {

        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    private static long sLockedUntil;

    private FingerprintIdentifyListener mListener;
    private int mMaxTimes;
    private int mFailedTimes;

    /**
     * @return whether identifying began; it does not while the sensor is locked
     */
    protected boolean begin(int maxTimes, FingerprintIdentifyListener listener) {
        mMaxTimes = maxTimes;
        mFailedTimes = 0;
        mListener = listener;
        if (SystemClock.elapsedRealtime() < sLockedUntil) {
            mListener = null;
            listener.onStartFailedByDeviceLocked();
            return false;
        }
        return true;
    }

    protected boolean isIdentifying() {
        return mListener != null;
    }

    protected void onTouch(boolean matched) {
        FingerprintIdentifyListener listener = mListener;
        if (matched) {
            mListener = null;
            listener.onSucceed();
        } else if (++mFailedTimes < mMaxTimes) {
            listener.onNotMatch(mMaxTimes - mFailedTimes);
        } else {
            mListener = null;
            sLockedUntil = SystemClock.elapsedRealtime() + 30_000;
            listener.onFailed(true);
        }
    }
}
