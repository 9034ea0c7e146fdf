/*
 * Tracks every live activity through application lifecycle callbacks and detects returns from the
 * background to show a lock screen. Activities join the list when created and move to its end on
 * each resume, so the end is the most recently resumed one. A started counter tells when all of
 * them have stopped, and the next return to the foreground opens the gesture or fingerprint
 * verification page. init registers the callbacks, so only activities created after it are
 * tracked.
 */
package com.tortano.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.setting.FingerPrintActivity;
import com.tortano.ui.view.setting.GestureLockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理。界面按打开顺序记录，回到前台的界面移到栈顶。
 * 应用从后台回到前台时，设了手势或指纹锁就先打开它的验证页。
 * 比较一律用 ==，因为有的界面重写了 equals。
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ordered by creation, then by last resume; entries are compared by identity.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;
    /**
     * Count of activities between onStart and onStop; zero means none is visible.
     */
    private int mStarted;
    /** 所有界面都已停止而未关闭，即应用在后台 */
    private boolean mBackground;

    private ActivityManager() {
    }

    public void init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 销毁所有界面，类型在 keep 中的除外
     */
    public void finishAllActivities(Class<?>... keep) {
        // Iterates a copy so the list may change while activities are finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            boolean kept = false;
            for (Class<?> clazz : keep) {
                // Only an exact class match is kept; subclasses of a kept class are finished too.
                kept |= activity.getClass() == clazz;
            }
            if (!kept && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void remove(Activity activity) {
        // Walking backwards lets removal drop every matching entry without skipping one.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i) == activity) {
                mActivities.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after a real background period triggers the check, for example
        // leaving for the home screen and coming back. Starts while another activity is still
        // started only raise the count.
        if (mStarted++ == 0 && mBackground) {
            mBackground = false;
            verifyLock(activity);
        }
    }

    private void verifyLock(Activity activity) {
        UserLoginBean user = DataManager.getInstance().getUserInfoData();
        // A gesture password takes priority; the fingerprint page opens only when no gesture is
        // set and fingerprint is on.
        boolean gesture = !TextUtils.isEmpty(user.getGestureLockPassword());
        Class<?> screen = gesture ? GestureLockActivity.class : FingerPrintActivity.class;
        // 回到前台的就是验证页时不再打开一个
        if ((gesture || user.isSetFingerPassword()) && activity.getClass() != screen) {
            activity.startActivity(new Intent(activity, screen).putExtra(gesture ? "GESTURE_LOCK_ACTION"
                    : "FINGER_PRINT_LOCK_ACTION", gesture ? GestureLockActivity.ACTION_VERIFY : FingerPrintActivity.ACTION_VERIFY));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            // Finishing the last visible activity counts as closing, not as moving to the
            // background, so the next start asks for no lock.
            mBackground = !activity.isFinishing();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
        // Once no activity is left, a later start is a fresh launch rather than a return, so the
        // background flag is cleared.
        mBackground &= !mActivities.isEmpty();
    }
}
