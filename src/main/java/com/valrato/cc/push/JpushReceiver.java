/*
 * Receives JPush broadcasts and turns them into app actions. When a notification is opened, the
 * JSON in its extras may carry a "url". The app then opens that url, either through the main
 * screen or straight in the web screen. When a custom message arrives, saveMessage stores it in a
 * per-user chat database, updates the single "system" conversation row and the "unread" counter in
 * the "setting" preferences, and posts a notification. The raw message goes to the static listener
 * only after it has been stored. The notification manager and database handle are cached in
 * instance fields and reused across calls.
 */
package com.valrato.cc.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.DbUtils;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.WebActivity;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.listener.CeceNotifyListener;
import com.valrato.cc.model.ChatMessage;
import com.valrato.cc.model.ChatRecord;
import com.valrato.cc.receiver.NotificationReceiver;
import com.valrato.cc.util.SilentLog;
import app.chart.StringUtil;
import com.valrato.live.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    private NotificationManager notificationManager;
    /**
     * Static, so one listener is shared by every receiver instance. Each call to getPushNotify
     * replaces it, and it is skipped while null.
     */
    private static CeceNotifyListener pushListener;

    /**
     * Opened lazily in saveMessage with a file name built from the stored userId, then reused for
     * later messages on this instance.
     */
    private DbUtils chatDb;

    public static void getPushNotify(CeceNotifyListener listener) {
        pushListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cached because saveMessage posts through this same manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        try {
            Bundle bundle = intent.getExtras();
            String data = null;
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                    .getAction())) {
                SilentLog.d(TAG, "接受到推送下来的通知");
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                    .getAction())) {
                SilentLog.d(TAG, "用户点击打开了通知");
                // Non-empty extras that parse but lack "url" open nothing. Empty extras fall
                // through to simply opening the main screen.
                String title = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!TextUtils.isEmpty(title)) {
                    try {
                        JSONObject jsonObject = new JSONObject(title);
                        if (jsonObject.has("url")) {
                            String param = jsonObject.getString("url");
                            SilentLog.i(TAG, "url:" + param);
                            // If another package's activity is on top, MainActivity receives the
                            // url so the app starts normally. Otherwise WebActivity opens it
                            // directly. NEW_TASK is needed because a receiver's context is not an
                            // Activity.
                            if (isAppInBackground(context)) {
                                Intent intent1 = new Intent(context, MainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("url", param);
                                context.startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(context, WebActivity.class);
                                intent1.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("url", param);
                                context.startActivity(intent1);
                            }
                        }
                    } catch (Exception e) {
                        SilentLog.e(TAG, "can not parse data from notification", e);
                    }
                } else {
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                    .getAction())) {
                SilentLog.d("pushmsg", "收到了自定义消息。消息内容是："
                        + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                SilentLog.d("pushmsg", "收到了自定义消息。拓展内容是：" + bundle.getString(JPushInterface.EXTRA_EXTRA));
                data = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // Stored before the listener is called, so a listener that reads the database or
                // the unread count already sees this message.
                saveMessage(data, context);
                if (pushListener != null) {
                    pushListener.onCeceNotify(data);
                }
            } else {
                SilentLog.d(TAG, "Unhandled intent - " + intent.getAction());
            }
        } catch (Throwable e) {
            SilentLog.e(TAG, "can not parse data from notification", e);
        }
    }

    // 程序是否在后台运行（栈顶不是本应用）
    private static boolean isAppInBackground(Context context) {
        // Only the most recent task is checked. An empty list, or a top activity from this
        // package, counts as foreground and gives false.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a blank message. Otherwise it parses the message, saves a ChatMessage,
     * updates or creates the system ChatRecord, adjusts the unread counter and posts the
     * notification, in that order.
     */
    private void saveMessage(String msg, Context context) {
        if (!StringUtil.isBlank(msg)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (chatDb == null) {
                chatDb = DbUtils.create(context, getStringSetting("userId", context) + "_chat.db");
            }
            ChatMessage chatMessage = new ChatMessage();
            ChatRecord record = null;
            try {
                // The system conversation is the one ChatRecord with data_type "system". A null
                // result means it is created further down.
                record = chatDb.findFirst(Selector.from(ChatRecord.class).where("data_type", "=", "system"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            String title = jsonObject.optString("title");
            String link = jsonObject.optString("url");
            String image = jsonObject.optString("imageUrl");
            String text = jsonObject.optString("text");
            // Without "text", the entry is a "link" message whose body is the title. With "text",
            // it becomes a "system_activity" card with the title as thread title, the text as
            // body, and the image.
            if (StringUtil.isBlank(text)) {
                chatMessage.setLinkUrl(link);
                chatMessage.setComment(title);
                chatMessage.setAskTime(System.currentTimeMillis());
                chatMessage.setDirect(0);
                chatMessage.setFromIcon(ApiConfig.cdnBase + "/logo.png");
                chatMessage.setData_type("link");
                chatMessage.setFromName("小测");
            } else {
                chatMessage.setLinkUrl(link);
                chatMessage.setThreadTitle(title);
                chatMessage.setComment(text);
                chatMessage.setAskTime(System.currentTimeMillis());
                chatMessage.setDirect(0);
                chatMessage.setImageUrl(image);
                chatMessage.setFromIcon(ApiConfig.cdnBase + "/logo.png");
                chatMessage.setData_type("system_activity");
                chatMessage.setFromName("小测");
            }
            try {
                chatDb.save(chatMessage);
            } catch (DbException e) {
                e.printStackTrace();
            }

            // First push ever: the record is created with unRead 1, and the counter goes from 0 to
            // 1.
            if (record == null) {
                ChatRecord record2 = new ChatRecord();
                record2
                        .setImageUrl(ApiConfig.cdnBase + "/logo.png");
                record2.setLastMessage(title);
                record2.setLastTime(System.currentTimeMillis());
                record2.setUnRead(1);
                record2.setData_type("system");
                record2.setThreadName("小测");
                try {
                    chatDb.saveOrUpdate(record2);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Reads the same "setting"/"unread" value that getLongSetting returns, defaulting
                // to 0.
                long un = context.getSharedPreferences("setting", context.MODE_PRIVATE).getLong("unread", 0);
                un = un + 1;
                saveLongSetting("unread", un, context);
            } else {
                // The counter tracks conversations with unread messages, not the messages
                // themselves. With unRead already 1, a second push leaves the counter at 1. After
                // the record is read (unRead 0), the next push raises the counter again.
                if (record.getUnRead() == 0)
                    saveLongSetting("unread", getLongSetting("unread", context) + 1, context);
                record.setLastMessage(title);
                record.setImageUrl(ApiConfig.cdnBase + "/logo.png");
                record.setLastTime(System.currentTimeMillis());
                record.setUnRead(1);
                try {
                    chatDb.update(record);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            Notification notification = NotificationReceiver.channelBuilder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("你接收到一条新的消息")
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setContentTitle("测测")
                    .setContentText(title)
                    .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                    .build();
            // A fixed id, so each new push replaces the previous notification instead of stacking.
            // Tapping it opens MainActivity.
            notificationManager.notify(20151019, notification);
        }

    }

    /**
     * commit writes synchronously, so a read right after, as in the unread logic above, sees the
     * new value.
     */
    private void saveLongSetting(String param, Long param1, Context appCont) {
        SharedPreferences pref = appCont.getSharedPreferences("setting", appCont.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(param, param1);
        editor.commit();
    }

    private long getLongSetting(String name, Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", context.MODE_PRIVATE);
        return pref.getLong(name, 0);
    }

    private String getStringSetting(String param, Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", context.MODE_PRIVATE);
        return pref.getString(param, "");
    }
}
