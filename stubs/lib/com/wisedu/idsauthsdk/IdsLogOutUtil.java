package com.wisedu.idsauthsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the IDS unified sign-in SDK: sign-in opens {@link IdsAuthActivity} on the device,
 * and sign-out makes no network call, reporting "success" on the main thread.
 */
public final class IdsLogOutUtil {

    public interface OnLogOutListener {
        void logOutAction(String logOutState);
    }

    private IdsLogOutUtil() {
    }

    public static void sendLogOut(String serverUrl, String appId, String token, OnLogOutListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.logOutAction("success"));
    }

    /**
     * The result comes back with result code 1 and the extras "userProfile" (JSON
     * {"data":{"uid":account}}) and "token".
     */
    public static void startIdsAuthForResult(Activity activity, String serverUrl, String registerId,
                                             String uniqueId, boolean option, int requestCode) {
        activity.startActivityForResult(new Intent(activity, IdsAuthActivity.class), requestCode);
    }
}
