/*
 * Singleton advice: given an intercepted call and its Permissions annotation, it requests those
 * permissions on the top activity. It runs the call only when all of them are granted; aspectOf
 * returns the one instance.
 */
package com.tortano.aop;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.tortano.manager.ActivityManager;
import com.tortano.other.PermissionCallback;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.List;

/**
 * 权限切面:在最上层的 Activity 上申请 {@link Permissions} 列出的权限,全部授予后才执行原方法
 */
public final class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // With no usable activity, the call is dropped silently and not run.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        XXPermissions.with(activity)
                .permission(permissions.value())
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // On a partial grant the method is skipped.
                        if (!all) {
                            return;
                        }
                        try {
                            // The original method runs inside the callback, and its return value
                            // is discarded.
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            // Any throwable, checked or not, is rethrown unchecked wrapped in
                            // IllegalStateException.
                            throw new IllegalStateException(throwable);
                        }
                    }
                });
    }
}
