package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library: the answer to a permission request.
 */
public interface OnPermissionCallback {

    /**
     * @param all whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never whether the system will no longer ask for some of them
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
