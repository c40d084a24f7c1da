/*
 * Pushes messages and notifications through the test server's /jpush/push endpoint and follows
 * them through the app. A pushed message with title, text and url is stored as a notice in the
 * user's "_chat.db" database, counted on MainActivity's badge, and listed under the messages
 * screen's head row. Pushes with title, alert and extras post a notification instead, whose tap
 * opens WebActivity. Each test builds MainActivity after signing up, and that step must come
 * before any push. Notices are read back by building MessageActivityR and then ChatActivity2 from
 * the intents their clicks queue. The helper notices waits on the database so the screens are
 * built only after the notices are stored.
 */
package com.valrato.cc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.NativeGraphics;
import com.valrato.cc.TestServer;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.WebActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.fragment.PersonalHomepageFragmentTest;
import com.valrato.cc.model.ChatMessage;
import com.valrato.cc.rong.chat.ChatActivity2;
import com.valrato.cc.rong.chat.MessageActivityR;
import com.valrato.cc.rong.chat.Peer;
import com.valrato.live.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Reads a child TextView of a list row by id, for rows built through the adapter.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushedNoticeAppearsInTheNoticesRowAndOpens() throws Exception {
        String me = Peer.signUpApp(server, "13900001301");
        // The app reads notices from a database named after the signed-in user, so it is created
        // before the push is stored.
        DbCacheManager.createDbByName(me + "_chat.db");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_unread);

        TestServer.post(server, "/jpush/push", new JSONObject().put("alias", me).put("message",
                new JSONObject().put("title", "本周运势").put("text", "本周适合学习").put("url", "/p/week").toString())
                .toString());

        // Stored, announced, and counted on the main screen's badge.
        TestServer.waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is announced under a fixed notification id; its text line carries the push's
        // title, not its text.
        Notification notification = shadowOf(manager).getNotification(20151019);
        assertEquals("本周运势", notification.extras.getString(Notification.EXTRA_TEXT));

        ActivityController<MessageActivityR> controller = Robolectric.buildActivity(MessageActivityR.class).setup();
        MessageActivityR messages = controller.get();
        ListView list = (ListView) messages.findViewById(R.id.xlv_contact);
        // Row 0 is the notices entry; it is built through the adapter because the list is not laid
        // out.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("小测", text(head, R.id.tv_system_title));
        assertEquals("本周运势", text(head, R.id.tv_contact_context));
        // The new-item mark is visible while the notice is unread.
        assertEquals(View.VISIBLE, head.findViewById(R.id.iv_fresh_com_system).getVisibility());

        head.findViewById(R.id.rl_xiaoce).performClick();
        Intent toNotices = shadowOf(messages).getNextStartedActivity();
        assertEquals("system", toNotices.getStringExtra("data_type"));
        ChatActivity2 notices = Robolectric.buildActivity(ChatActivity2.class, toNotices).setup().get();
        ListView noticeList = (ListView) notices.findViewById(R.id.list);
        assertEquals(1, noticeList.getAdapter().getCount());
        View notice = noticeList.getAdapter().getView(0, null, noticeList);
        assertEquals("本周运势", text(notice, R.id.activity_title));
        assertEquals("本周适合学习", text(notice, R.id.activity_message));

        // Read: the row's mark is gone; a long press deletes the notice.
        controller.pause().resume();
        assertEquals(View.GONE, head.findViewById(R.id.iv_fresh_com_system).getVisibility());
        // The long-press listener is called directly with the row built above; item 0 of the menu
        // it opens deletes the notice.
        noticeList.getOnItemLongClickListener().onItemLongClick(noticeList, notice, 0, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        assertEquals(0, noticeList.getAdapter().getCount());
    }

    @Test
    public void aPushedNotificationOpensItsPage() throws Exception {
        String me = Peer.signUpApp(server, "13900001302");
        Robolectric.buildActivity(MainActivity.class).setup();

        // The keys here are title, alert and extras rather than message, so the push is posted as
        // a notification and not stored as a notice.
        TestServer.post(server, "/jpush/push", new JSONObject().put("alias", me).put("title", "直播开始")
                .put("alert", "你关注的主播开播了").put("extras", new JSONObject().put("url", "/p/live").toString())
                .toString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes whichever notification comes first, since this test pushes only one.
        TestServer.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("你关注的主播开播了", notification.extras.getString(Notification.EXTRA_TEXT));

        notification.contentIntent.send();
        // Sending the PendingIntent only queues work on the main looper; idling runs it so the
        // activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/p/live", page.getStringExtra("url"));
    }

    /** Pushes a notice with a link and no text, which the notices screen shows as a row with the sender's picture. */
    private static void push(String alias, String title) throws Exception {
        TestServer.post(server, "/jpush/push", new JSONObject().put("alias", alias).put("message",
                new JSONObject().put("title", title).put("url", "/p/" + title.length()).toString()).toString());
    }

    /** The notices screen, opened from the messages screen once the device holds that many notices. */
    private static ListView notices(String me, int held) throws Exception {
        DbUtils chatDb = DbUtils.create(RuntimeEnvironment.getApplication(), me + "_chat.db");
        // Waits until the rows are written, since the push is stored off the test thread. A
        // DbException is rethrown as an AssertionError because the lambda cannot throw a checked
        // exception.
        TestServer.waitFor(() -> {
            try {
                return chatDb.findAll(ChatMessage.class).size() >= held;
            } catch (DbException e) {
                throw new AssertionError(e);
            }
        });
        MessageActivityR messages = Robolectric.buildActivity(MessageActivityR.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.xlv_contact);
        // Clicks the notices entry of row 0 and builds ChatActivity2 from the intent that click
        // queued.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_xiaoce).performClick();
        ChatActivity2 notices = Robolectric.buildActivity(ChatActivity2.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        return (ListView) notices.findViewById(R.id.list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoticesRowShowsTheLogo() throws Exception {
        NativeGraphics.lookUpClasses();
        String me = Peer.signUpApp(server, "13900001303");
        DbCacheManager.createDbByName(me + "_chat.db");
        Robolectric.buildActivity(MainActivity.class).setup();
        push(me, "满月提醒");

        ListView list = notices(me, 1);
        ImageView logo = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_userhead);
        // The row's sender picture loads asynchronously, so the test polls until its middle pixel
        // is near the expected colour.
        TestServer.waitFor(() -> PersonalHomepageFragmentTest.near(PersonalHomepageFragmentTest.shown(logo), 0xff2f7fd8));
    }

    @Test
    public void startingAgainHandsOverNoNoticeTwice() throws Exception {
        String me = Peer.signUpApp(server, "13900001304");
        DbCacheManager.createDbByName(me + "_chat.db");
        Robolectric.buildActivity(MainActivity.class).setup();
        push(me, "满月提醒");
        push(me, "金星入狮");
        // Both pushes are stored and listed before the app starts again.
        assertEquals(2, notices(me, 2).getAdapter().getCount());

        // a new process: the push service has no alias until the main screen gives it one
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        // JPushInterface's private static alias field is cleared through reflection, so the push
        // service has no alias, as in a fresh process.
        alias.set(null, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        push(me, "水星逆行");
        // the new one comes after any pushed before it
        assertEquals(3, notices(me, 3).getAdapter().getCount());
    }

    @Test
    public void aTappedNoticeOpensItsOwnPage() throws Exception {
        String me = Peer.signUpApp(server, "13900001305");
        DbCacheManager.createDbByName(me + "_chat.db");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two notices that differ only in url, so the page opened shows which row was tapped.
        for (String url : new String[]{"/p/week", "/p/moon"}) {
            TestServer.post(server, "/jpush/push", new JSONObject().put("alias", me).put("message", new JSONObject()
                    .put("title", "运势").put("text", "详情").put("url", url).toString()).toString());
        }
        ListView list = notices(me, 2);
        View first = list.getAdapter().getView(0, null, list);
        // Row 1 is also built, so both rows are bound before the first is clicked.
        list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.rl_content).performClick();
        // The list's context is the notices screen, so the click's intent is queued there.
        Intent page = shadowOf((ChatActivity2) list.getContext()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The opened url contains the link of adapter item 0, the row that was clicked, not that
        // of the other row.
        assertTrue(page.getStringExtra("url").contains(((ChatMessage) list.getAdapter().getItem(0)).getLinkUrl()));
    }
}
