/*
 * Singleton that registers one high-importance notification channel whose id, name and description
 * come from AppConfig. Before Android 8.0 it returns at once, because notification channels do not
 * exist on those releases.
 */
package com.tortano.push.ali;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tortano.other.AppConfig;

/**
 * 推送通知渠道
 */
public final class ALiNotificationManager {

    private static final ALiNotificationManager INSTANCE = new ALiNotificationManager();

    public static ALiNotificationManager getInstance() {
        return INSTANCE;
    }

    private ALiNotificationManager() {
    }

    /**
     * 创建推送通知渠道（Android 8.0 起需要）
     */
    public void init(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Creating a channel with an id that already exists is allowed and only updates its name
        // and description, so init can run on every launch.
        NotificationChannel channel = new NotificationChannel(AppConfig.getPushChannel(),
                AppConfig.getPushName(), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(AppConfig.getPushDescription());
        ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(channel);
    }
}
