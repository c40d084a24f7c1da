/*
 * Turns "notify" broadcasts into system notifications built from the intent's "title", "content",
 * "detail", "itemId" and "flag" extras. Tapping one opens NotifyContentActivity with MainActivity
 * beneath it in the back stack. channelBuilder is also used by the push receiver, so both post on
 * the same "message" channel.
 */
package com.valrato.cc.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.NotifyContentActivity;
import com.valrato.live.R;

public class NotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if(intent.getAction().equals("notify")){
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = channelBuilder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker(intent.getStringExtra("title")+"开始了！");
            builder.setContentTitle(intent.getStringExtra("title"));
            builder.setContentText(intent.getStringExtra("content"));
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setVibrate(new long[]{1000,1000});
            String detail=intent.getStringExtra("detail");
            builder.setAutoCancel(true);
            Intent i3 = new Intent(context, NotifyContentActivity.class);
            i3.putExtra("itemId", intent.getStringExtra("itemId"));
            i3.putExtra("detail", detail);
            Intent i2 = new Intent(context, MainActivity.class);
            i2.putExtra("itemId", intent.getStringExtra("itemId"));
            i2.putExtra("detail", detail);
            // For getActivities the last intent ends up on top, so NotifyContentActivity shows
            // first and Back leads to MainActivity.
            Intent[] array = new Intent[]{i2, i3};
            // The "flag" extra is the request code, so each flag keeps its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras when the same flag repeats.
            PendingIntent contentIntent = PendingIntent.getActivities(context, intent.getIntExtra("flag", 0), array, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // Notification id is flag + 10000, e.g. flag 5 gives 10005. Distinct flags show
            // separate notifications, and a repeated flag replaces its earlier one.
            notificationManager.notify(intent.getIntExtra("flag", 0)+10000, notification);
        }
    }

    /**
     * A notification builder on the app's "message" channel (created on first use), which Android
     * 8 and later need before they show anything.
     */
    public static Notification.Builder channelBuilder(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every call. Creating a channel whose id already exists does not add a second
        // one.
        manager.createNotificationChannel(new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, "message");
    }
}
