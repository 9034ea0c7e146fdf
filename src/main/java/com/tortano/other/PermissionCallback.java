/*
 * Subclasses handle the grant. On denial a toast is shown, with the permanent-denial text when
 * never is true.
 */
package com.tortano.other;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 权限申请回调:被拒绝时提示用户
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show(never ? "权限已被永久拒绝，请在系统设置中手动授予" : "授权失败，请正确授予权限");
    }
}
