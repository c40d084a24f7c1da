/*
 * Checks that a "notify" broadcast sent to the app's own package ends up as a posted notification.
 * The broadcast's extras carry a title, content, detail, item id and flag. The test reads the
 * notification back from the shadow manager and unpacks the intents saved in its pending intent.
 * It then builds the detail screen from the second intent and presses its open button, which
 * should lead back to the main screen.
 */
package com.valrato.cc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.NotifyContentActivity;
import com.valrato.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void aReminderIsNotifiedAndOpensItsDetailOverTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the intent to the app's package means only this app's receivers get it.
        app.sendBroadcast(new Intent("notify").setPackage(app.getPackageName()).putExtra("title", "冥想")
                .putExtra("content", "十分钟").putExtra("detail", "静坐十分钟，放空自己").putExtra("itemId", "9")
                .putExtra("flag", 5));
        // Broadcast delivery runs on the main looper, so the looper must be idled before any
        // notification exists.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // For a broadcast with flag 5, the test expects the notification to be posted under id
        // 10005.
        Notification notification = shadowOf(manager).getNotification(10005);
        assertEquals("冥想", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("十分钟", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intents form a back stack: index 0 is the bottom and index 1 is the screen
        // shown, so going back from the detail lands on the main screen.
        List<Intent> stack = Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
        assertEquals(MainActivity.class.getName(), stack.get(0).getComponent().getClassName());
        assertEquals(NotifyContentActivity.class.getName(), stack.get(1).getComponent().getClassName());

        NotifyContentActivity detail = Robolectric.buildActivity(NotifyContentActivity.class, stack.get(1)).setup().get();
        assertEquals("静坐十分钟，放空自己", ((TextView) detail.findViewById(R.id.tv_notify_content)).getText().toString());
        // Opening from the detail starts the main screen and finishes the detail, so the detail is
        // not left underneath it.
        detail.findViewById(R.id.tv_notify_open).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
