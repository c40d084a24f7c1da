/*
 * Tests the conversation list against the local app server, with Peer playing the sender. Incoming
 * texts should raise notifications and the main screen's unread badge. The list shows one row per
 * conversation with its last text and unread count. A row opens the chat, or for a room invite the
 * room itself, and a long press deletes the conversation. Messages reach the app asynchronously,
 * so any state that depends on them is polled with TestServer.waitFor before asserting.
 */
package com.valrato.cc.rong.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.activity.FindPeopleWithId;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.live.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityRTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receivesListsAnswersAndDeletesAConversation() throws Exception {
        Peer a = Peer.signUp(server, "13900001201");
        String b = Peer.signUpApp(server, "13900001202");
        a.sendText(b, "你好", "txt");
        a.sendText(b, "在吗", "txt");
        // The third message is a chart card; its text is the one both the notification and the
        // list row must show.
        a.sendText(b, "看看我的星盘", "chart");

        // With no screen of the app open, each message is announced by a notification.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait passes only once the first listed notification carries the last text sent, not
        // merely when some notification exists.
        TestServer.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                && "看看我的星盘".equals(shadowOf(manager).getAllNotifications().get(0).extras
                .getString(Notification.EXTRA_TEXT)));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(a.name, notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the conversation list, not the chat itself.
        assertEquals(MessageActivityR.class.getName(), shadowOf(notification.contentIntent).getSavedIntent()
                .getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_unread);
        // The badge must count all three unread messages.
        TestServer.waitFor(() -> "3".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        MessageActivityR messages = Robolectric.buildActivity(MessageActivityR.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.xlv_contact);
        assertEquals(1, messages.adapter.getCount());
        View row = messages.adapter.getView(0, null, list);
        assertEquals(a.name, text(row, R.id.tv_contact_title));
        assertEquals("看看我的星盘", text(row, R.id.tv_contact_context));
        // iv_fresh_com shows the conversation's unread count.
        assertEquals("3", text(row, R.id.iv_fresh_com));

        // The row opens the chat with the messages in order, and reading it clears the count.
        list.performItemClick(row, 1, 1);
        Intent toChat = shadowOf(messages).getNextStartedActivity();
        assertEquals(a.userId, toChat.getStringExtra("targetId"));
        assertEquals(a.name, toChat.getStringExtra("toName"));
        ChatActivityR chat = Robolectric.buildActivity(ChatActivityR.class, toChat).setup().get();
        assertEquals(3, chat.messageAdapter.getCount());
        assertEquals("你好", ChatActivityRTest.text(chat.messageAdapter.getItem(0)));
        assertEquals("在吗", ChatActivityRTest.text(chat.messageAdapter.getItem(1)));
        // A received chart card uses view type 9.
        assertEquals(9, chat.messageAdapter.getItemViewType(2));
        assertEquals(0, RongIMClient.getInstance().getConversationList().get(0).getUnreadMessageCount());

        ChatActivityRTest.send(chat, "收到了");
        JSONObject answer = a.latest(b).getJSONObject(0);
        assertEquals("收到了", answer.getJSONObject("content").getString("content"));
        // On the peer's side the answer arrives as RECEIVE and counts as one unread message.
        assertEquals("RECEIVE", answer.getString("direction"));
        assertEquals(1, a.unread());

        // Long press, "删除": the conversation and its messages are gone.
        chat.finish();
        // The long-press listener is called directly with the same row and position, then item 0
        // of the dialog it shows is chosen.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        TestServer.waitFor(() -> messages.adapter.getCount() == 0);
        // The conversation and its stored messages must both be gone from the client.
        assertTrue(RongIMClient.getInstance().getConversationList().isEmpty());
        assertTrue(RongIMClient.getInstance()
                .getLatestMessages(Conversation.ConversationType.PRIVATE, a.userId, 20).isEmpty());
    }

    @Test
    public void aPlainTextWithoutExtraIsAnnouncedAsFromAFriend() throws Exception {
        Peer a = Peer.signUp(server, "13900001206");
        String b = Peer.signUpApp(server, "13900001207");
        // With no extra, no sender name travels with the text, so the notification title must be
        // the generic "您的好友".
        a.sendPlainText(b, "你好");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您的好友", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你好", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anUnexpiredRoomInviteEntersTheRoom() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900001203");
        host.hostRoom("今晚看盘");
        Peer a = Peer.signUp(server, "13900001204");
        String b = Peer.signUpApp(server, "13900001205");
        // The invite carries the host's room as the room list gives it, with expire set to 600000.
        a.sendInvite(b, "来我的直播间", host.listed(host.roomId).put("expire", 600000));

        MessageActivityR messages = Robolectric.buildActivity(MessageActivityR.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.xlv_contact);
        TestServer.waitFor(() -> messages.adapter.getCount() == 1);
        // Tapping an invite row must start RoomChatActivity with the host's roomId rather than the
        // chat.
        list.performItemClick(messages.adapter.getView(0, null, list), 1, 1);
        TestServer.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent room = shadowOf(messages).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(host.roomId, room.getStringExtra("roomId"));
    }

    @Test
    public void findOpensTheSearchForPeople() {
        // At position 0, the list's own adapter returns the header, whose iv_find_jq button starts
        // the people search.
        MessageActivityR messages = Robolectric.buildActivity(MessageActivityR.class).setup().get();
        ((ListView) messages.findViewById(R.id.xlv_contact)).getAdapter().getView(0, null, null)
                .findViewById(R.id.iv_find_jq).performClick();
        assertEquals(FindPeopleWithId.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }
}
