/*
 * Routes a module entry or a bare target to the right screen. A ModuleBean's redirect string picks
 * one of three paths: a key-value spec for launching another app, an in-app web page, or a generic
 * VIEW intent. The openActivity overloads start an Activity class or a URI string for result.
 * Entries not flagged open, and openActivity calls with open false, first pass checkLogin, which
 * shows the login screen and stops the launch when no user is logged in. All launches start from
 * the top activity of the shared ActivityManager singleton, and launch failures caught here end in
 * showErrorDialog's hint dialog.
 */
package com.tortano.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tortano.R;
import com.tortano.action.ToastAction;
import com.tortano.aop.Permissions;
import com.tortano.base.action.AnimAction;
import com.tortano.other.PermissionCallback;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.dialog.HintDialog;
import com.tortano.ui.dialog.MessageDialog;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.scan.ScanActivity;
import com.tortano.ui.view.web.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 打开App
 *
 * </p>
 */
public class OpenActivityManager implements ToastAction {
    /**
     * Prefix that marks a third-party launch redirect; the text after it is a '|'-separated list
     * of key#value pairs that openThirdApp parses.
     */
    private static final String JUMP_THIRD_APP_HEAD = "http://thirdAppJump?";
    /**
     * Extra key under which openWeb passes the whole ModuleBean to WebActivity.
     */
    public final static String KEY_WEB_CONTENT = "KEY_WEB_CONTENT";

    private static OpenActivityManager mInstance;

    /**
     * Creates the single instance on first use, taking the class lock only while it is still null.
     */
    public static OpenActivityManager getInstance() {
        if (mInstance == null) {
            synchronized (OpenActivityManager.class) {
                if (mInstance == null) {
                    mInstance = new OpenActivityManager();
                }
            }
        }
        return mInstance;
    }

    private ActivityManager mActivityManager;

    /**
     * Only the ActivityManager reference is cached; the top activity is looked up again on every
     * launch, so it reflects whatever screen is in front at call time.
     */
    private OpenActivityManager() {
        mActivityManager = ActivityManager.getInstance();
    }

    /**
     * A null bean shows a toast, but an empty redirect returns with no feedback at all; isOpen
     * entries skip the login check.
     */
    public void openApp(ModuleBean moduleBean) {
        if (moduleBean != null) {
            if (TextUtils.isEmpty(moduleBean.getRedirect())) {
                return;
            }
            if (moduleBean.isOpen()) {
                openOpenApp(moduleBean);
            } else {
                openCloseApp(moduleBean);
            }
        } else {
            ToastUtils.show("打开应用出错");
        }
    }

    private void openOpenApp(ModuleBean moduleBean) {
        open(moduleBean);
    }

    private void openCloseApp(ModuleBean moduleBean) {
        if (checkLogin()) {
            open(moduleBean);
        }
    }

    private void open(ModuleBean moduleBean) {
        if (moduleBean.getRedirect().startsWith(JUMP_THIRD_APP_HEAD)) {
            try {
                openThirdApp(moduleBean);
            } catch (Exception e) {
                showErrorDialog();
            }
        } else if (moduleBean.getRedirect().startsWith("https://") || moduleBean.getRedirect().startsWith("http://")) {
            openWeb(moduleBean);
        } else {
            // Any other redirect, such as a custom scheme, goes to the system as a VIEW intent; a
            // failure such as no app handling it is logged and shown as the error dialog.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(moduleBean.getRedirect()));
                // MainActivity is placed under the target in the same start, so leaving the target
                // lands on the home screen instead of closing the app.
                if (moduleBean.isSchoolPush()) {
                    Intent homeIntent = new Intent();
                    homeIntent.setClass(mActivityManager.getApplication(), MainActivity.class);
                    mActivityManager.getTopActivity().startActivities(new Intent[]{homeIntent, intent});
                } else {
                    mActivityManager.getTopActivity().startActivity(intent);
                }
            } catch (Exception e) {
                Timber.e("无法打开app" + e.toString());
                showErrorDialog();
            }
        }
    }

    private void openWeb(ModuleBean moduleBean) {
        Intent intent = new Intent();
        intent.setClass(mActivityManager.getApplication(), WebActivity.class);
        intent.putExtra(KEY_WEB_CONTENT, moduleBean);
        if (moduleBean.isSchoolPush()) {
            Intent homeIntent = new Intent();
            homeIntent.setClass(mActivityManager.getApplication(), MainActivity.class);
            mActivityManager.getTopActivity().startActivities(new Intent[]{homeIntent, intent});
        } else {
            mActivityManager.getTopActivity().startActivity(intent);
        }
    }

    /**
     * Example: prefix + "androidPacket#a.b|extraData#x" gives {androidPacket=a.b, extraData=x}; an
     * item with no '#' is dropped, "k#v#w" keeps only v, and values cannot contain '|' or '#'.
     */
    private void openThirdApp(ModuleBean moduleBean) {
        String params = moduleBean.getRedirect().substring(JUMP_THIRD_APP_HEAD.length());
        Map<String, String> map = new HashMap<>(4);
        String[] keyValues = params.split("\\|");
        for (String keyValue : keyValues) {
            if (TextUtils.isEmpty(keyValue)) {
                continue;
            }
            String[] mapItem = keyValue.split("\\#");
            if (mapItem.length > 1) {
                map.put(mapItem[0], mapItem[1]);
            }
        }
        String androidPacket = map.get("androidPacket");
        String androidAction = map.get("androidAction");
        String extraData = map.get("extraData");
        String androidUrl = map.get("androidUrl");
        String androidDownLoadApkUrl = map.get("androidDownLoadApkUrl");
        String androidScheme = map.get("androidScheme");
        // Routes are tried in order (scheme, installed package, download dialog, download URL),
        // each returning once it starts something, with the error dialog as the last resort.
        if (!TextUtils.isEmpty(androidScheme)) {
            Uri androidSchemeUri = Uri.parse(androidScheme);
            // A scheme whose path is "/open_scan" opens the in-app scanner instead of an external
            // intent.
            if ("/open_scan".equals(androidSchemeUri.getPath())) {
                openScan();
                return;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidScheme));
                    mActivityManager.getTopActivity().startActivity(intent);
                    return;
                } catch (Exception e) {
                    Timber.e("无法打开app" + e);
                }
            }
        }

        if (!TextUtils.isEmpty(androidPacket)) {
            //获取PackageManager实例
            PackageManager packageManager = mActivityManager.getApplication().getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, which sends control to the download routes.
            Intent intent = packageManager.getLaunchIntentForPackage(androidPacket);
            if (intent != null) {
                intent.setPackage(androidPacket);
                if (!TextUtils.isEmpty(androidAction)) {
                    intent.setAction(androidAction);
                }
                if (!TextUtils.isEmpty(extraData)) {
                    // extraData reaches the target app under the "intentData" extra.
                    intent.putExtra("intentData", extraData);
                }
                // setFlags replaces any flags on the launch intent, leaving only NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivityManager.getTopActivity().startActivity(intent);
                return;
            }
        }

        // 下载app
        if (!TextUtils.isEmpty(androidDownLoadApkUrl)) {
            // On confirm the APK URL goes through open(), so an http(s) URL loads in WebActivity
            // and other schemes become a VIEW intent.
            new MessageDialog.Builder(mActivityManager.getTopActivity())
                    .setTitle("下载应用")
                    .setMessage("尚未安装此app,点击确定进行下载")
                    // 取消按钮文本
                    .setCancel("取消")
                    // 点击按钮后自动关闭
                    .setAutoDismiss(true)
                    .setAnimStyle(AnimAction.ANIM_IOS)
                    .setListener(dialog -> {
                        open(new ModuleBean("下载", androidDownLoadApkUrl));
                    })
                    .create()
                    .show();
            return;
        }
        // 打开下载地址
        if (!TextUtils.isEmpty(androidUrl)) {
            // Unlike the dialog route, this goes through openApp, so it takes the same isOpen and
            // login path as any module entry.
            openApp(new ModuleBean("应用下载", androidUrl, true));
            return;
        }
        // Reached when no key yields a usable route, including a redirect with nothing after the
        // prefix.
        showErrorDialog();
    }

    /**
     * Defaults are open true, no bundle, and requestCode -1; a negative request code makes
     * startActivityForResult behave like a plain start with no result returned.
     */
    public void openActivity(Object object) {
        openActivity(object, true);
    }

    public void openActivity(Object object, boolean open) {
        openActivity(object, null, open);
    }

    public void openActivity(Object object, Bundle bundle, boolean open) {
        if (open) {
            openOpenApp(object, bundle, -1);
        } else {
            openCloseApp(object, bundle, -1);
        }
    }

    /**
     * Pass a requestCode of 0 or more for the top activity to receive onActivityResult.
     */
    public void openActivity(Object object, Bundle bundle, boolean open, int requestCode) {
        if (open) {
            openOpenApp(object, bundle, requestCode);
        } else {
            openCloseApp(object, bundle, requestCode);
        }
    }

    private void openOpenApp(Object object, Bundle bundle, int requestCode) {
        openActivity(object, bundle, requestCode);
    }

    private void openCloseApp(Object object, Bundle bundle, int requestCode) {
        if (checkLogin()) {
            openActivity(object, bundle, requestCode);
        }
    }

    /**
     * Returns false after starting LoginTempActivity with a slide-up animation; callers then drop
     * the requested launch rather than resuming it later.
     */
    public boolean checkLogin() {
        if (!DataManager.isLogin()) {
            Activity activity = ActivityManager.getInstance().getTopActivity();
            LoginTempActivity.start(activity);
            activity.overridePendingTransition(R.anim.bottom_in_window, R.anim.anim_activity_none);
            return false;
        }
        return true;
    }

    /**
     * 打开其他Activity
     *
     * @param object 打开的Activity类或链接
     */
    private void openActivity(Object object, Bundle bundle, int requestCode) {
        // A Class target gets the bundle nested as one extra under "ACTIVITY_BUNDLE_KEY", while a
        // String target has the bundle's entries merged flat into the VIEW intent. Any other
        // object type is ignored, and only the String branch catches launch exceptions.
        if (object instanceof Class) {
            Intent intent = new Intent(ActivityManager.getInstance().getTopActivity(), (Class<?>) object);
            if (bundle != null) {
                intent.putExtra("ACTIVITY_BUNDLE_KEY", bundle);
            }
            ActivityManager.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
            ActivityManager.getInstance().getTopActivity().overridePendingTransition(R.anim.search_in_window, R.anim.anim_activity_none);
        } else if (object instanceof String) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse((String) object));
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                ActivityManager.getInstance().getTopActivity().startActivityForResult(intent, requestCode);
                ActivityManager.getInstance().getTopActivity().overridePendingTransition(R.anim.search_in_window, R.anim.anim_activity_none);
            } catch (Exception e) {
                showErrorDialog();
            }
        }
    }

    /**
     * The dialog is built on the current top activity, so it appears over whichever screen made
     * the failed call.
     */
    private void showErrorDialog() {
        new HintDialog.Builder(ActivityManager.getInstance().getTopActivity()).setIcon(R.drawable.error_ic)
                .setMessage("无法打开该应用")
                .show();
    }

    /**
     * 没有织入切面，相机权限在这里申请，全部授予后才打开扫码
     */
    @Permissions(Manifest.permission.CAMERA)
    private void openScan() {
        // The scanner starts only when every requested permission is granted; a partial grant does
        // nothing in this callback.
        Activity activity = mActivityManager.getTopActivity();
        XXPermissions.with(activity).permission(Manifest.permission.CAMERA).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    ScanActivity.start(activity, false);
                }
            }
        });
    }
}
