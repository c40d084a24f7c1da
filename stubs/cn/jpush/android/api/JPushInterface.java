package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Client;

/**
 * Push service stand-in. Once an alias is set, a thread long-polls the replacement app server's
 * push relay (ApiConfig.host + "/jpush/poll") for pushes to that alias and hands each to the
 * app's push receiver as the service would: a custom message as ACTION_MESSAGE_RECEIVED; a push
 * with an alert as a notification (ACTION_NOTIFICATION_RECEIVED), whose tap sends
 * ACTION_NOTIFICATION_OPENED. The device hands each push over once, across starts.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String CHANNEL = "push";

    private static Context appContext;
    private static boolean debug;
    private static volatile String alias;
    /** The poll of the alias set last; an earlier one stops when it sees it is no longer this. */
    private static volatile Thread poll;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static int notificationId = 1;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Pushes to this alias reach this device from now on; the answer comes on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (appContext == null) {
            init(context);
        }
        if (!newAlias.equals(alias)) {
            alias = newAlias;
            poll = new Thread(() -> pollLoop(newAlias), "jpush-poll");
            poll.start();
        }
        // The callback always gets code 0 and no tags here, even before any poll has reached the
        // server. The JPush SDK reports the service's answer instead, and that answer can be a
        // nonzero error code.
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, newAlias, null));
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    /** The service counts screen time here; the stand-in keeps no statistics. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static void pollLoop(String forAlias) {
        // what this device was last handed for the alias, kept across starts: each push comes once
        SharedPreferences handed = appContext.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        long cursor = handed.getLong(forAlias, 0);
        while (Thread.currentThread() == poll) {
            try {
                JSONObject answer = Client.post("/jpush/poll", new JSONObject().put("alias", forAlias).put("after", cursor).put("wait", 20000));
                cursor = answer.optLong("cursor", cursor);
                JSONArray pushes = answer.optJSONArray("pushes");
                for (int i = 0; pushes != null && i < pushes.length() && Thread.currentThread() == poll; i++) {
                    deliver(pushes.getJSONObject(i));
                }
                if (Thread.currentThread() == poll) {
                    handed.edit().putLong(forAlias, cursor).apply();
                }
            } catch (IOException | JSONException e) {
                if (debug) {
                    Log.d("JPush", "poll: " + e);
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private static void deliver(JSONObject push) {
        String extras = push.optString("extras");
        String message = push.optString("message");
        if (!message.isEmpty()) {
            Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(appContext.getPackageName());
            intent.putExtra(EXTRA_MESSAGE, message);
            intent.putExtra(EXTRA_EXTRA, extras);
            appContext.sendBroadcast(intent);
        }
        String alert = push.optString("alert");
        if (!alert.isEmpty()) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(appContext, CHANNEL);
            } else {
                builder = new Notification.Builder(appContext);
            }
            BasicPushNotificationBuilder style = builders.get(push.optInt("builderId"));
            int id;
            synchronized (JPushInterface.class) {
                id = notificationId++;
            }
            Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(appContext.getPackageName());
            opened.putExtra(EXTRA_EXTRA, extras);
            builder.setSmallIcon(appContext.getApplicationInfo().icon)
                    .setContentTitle(push.optString("title"))
                    .setContentText(alert)
                    .setAutoCancel(true)
                    .setDefaults(style == null ? 0 : style.notificationDefaults)
                    .setContentIntent(PendingIntent.getBroadcast(appContext, id, opened,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            manager.notify(id, builder.build());
            Intent received = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(appContext.getPackageName());
            received.putExtra(EXTRA_EXTRA, extras);
            appContext.sendBroadcast(received);
        }
    }
}
