package cn.jpush.android.api;

import android.content.Context;

/**
 * Push service stand-in: the style of the notifications a push shows (its Notification defaults:
 * sound, lights).
 */
public class BasicPushNotificationBuilder {
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
