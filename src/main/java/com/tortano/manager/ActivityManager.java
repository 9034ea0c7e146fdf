package com.tortano.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理。界面按打开顺序记录，回到前台的界面移到栈顶。
 * 比较一律用 ==，因为有的界面重写了 equals。
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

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
        for (Activity activity : new ArrayList<>(mActivities)) {
            boolean kept = false;
            for (Class<?> clazz : keep) {
                kept |= activity.getClass() == clazz;
            }
            if (!kept && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void remove(Activity activity) {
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
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
