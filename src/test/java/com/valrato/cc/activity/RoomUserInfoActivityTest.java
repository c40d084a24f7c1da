/*
 * Exercises the card a room member opens by tapping someone in a live room's member strip:
 * following, reporting, gagging, replying and starting a private chat. Each test builds a room
 * with fresh phone numbers on a server shared by the class. tapMember is the common entry: it
 * waits until the strip lists the user, taps them and waits for the card to load. Results go back
 * to the room through People.answer, and effects are checked on the screens, in toasts or by
 * asking the server.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.valrato.cc.TestServer;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.fragment.RoomChatFragment;
import com.valrato.cc.fragment.RoomChatFragmentTest;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.model.ChatRecord;
import com.valrato.cc.model.RoomUserInfo;
import com.valrato.cc.rong.chat.ChatActivityR;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RoomUserInfoActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps the member in the room's strip of members once it shows them; answers their card. */
    static RoomUserInfoActivity tapMember(RoomChatActivity room, String userId) {
        // The strip is reached through the static chatFragment rather than through the room
        // argument, so it belongs to whichever room screen set it last.
        AdapterView<?> members = (AdapterView<?>) RoomChatActivity.chatFragment.getView()
                .findViewById(R.id.lv_enter_room_user);
        // A one-element array lets the waiting lambda record the index, because a local variable
        // it captures must stay effectively final; -1 means the user is not listed yet.
        int[] at = {-1};
        TestServer.waitFor(() -> {
            Adapter adapter = members.getAdapter();
            // The loop does not stop at a match, so if a user appears twice the last position
            // wins.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (userId.equals(((RoomUserInfo) adapter.getItem(i)).getUserId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // There is no row view to pass, so null stands in for it and the position doubles as the
        // id.
        members.performItemClick(null, at[0], at[0]);
        RoomUserInfoActivity card = People.next(room, RoomUserInfoActivity.class);
        // The card fills userInfo from the server, and an empty or missing id means that answer
        // has not arrived.
        TestServer.waitFor(() -> card.userInfo.getUserId() != null && !card.userInfo.getUserId().isEmpty());
        return card;
    }

    @Test
    public void aMembersCardShowsThemAndReportsThem() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009601");
        host.hostRoom("举报测试");
        // The second number enters the host's room, and the returned fragment belongs to the
        // screen that account sees.
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009602");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();

        RoomUserInfoActivity card = tapMember(room, host.userId);
        assertEquals(host.name, People.text(card, R.id.tv_myself_name));
        // A viewer who does not yet follow the host sees "关注".
        assertEquals("关注", People.text(card, R.id.tv_room_user_follow));
        // Only the host may gag.
        assertEquals(View.GONE, card.findViewById(R.id.tv_add_block).getVisibility());

        click(card, R.id.iv_room_report);
        click(card, R.id.tv_add_report);
        // The report choice is passed back to the room, where the report form opens on the
        // fragment rather than on the card.
        People.answer(room, card);
        assertTrue(fragment.reportLayout.isShown());
        type(room, R.id.et_room_report, "直播时骂人");
        click(room, R.id.tv_room_report_ok);
        Accounts.awaitToast("举报成功");
        // A successful report hides the form again.
        assertEquals(View.GONE, fragment.reportLayout.getVisibility());
    }

    @Test
    public void theHostGagsAMemberFromTheirCardAndTheirNextMessageIsRefused() throws Exception {
        // Here the app's own account is the host, so its card shows the gag option that the
        // previous test found hidden.
        Intent intent = RoomCreateActivityTest.createRoom(server, "13900009603", "禁言");
        String roomId = intent.getStringExtra("roomId");
        RoomPeer viewer = RoomPeer.signUp(server, "13900009604");
        viewer.enter(roomId);
        RoomChatActivity room = Robolectric.buildActivity(RoomChatActivity.class, intent).setup().get();
        // A return of 0 means the server accepted the message, so the refused message after the
        // gag is any non-zero result.
        assertEquals(0, viewer.say("主播好"));

        RoomUserInfoActivity card = tapMember(room, viewer.userId);
        assertEquals(viewer.name, People.text(card, R.id.tv_myself_name));
        click(card, R.id.iv_room_report);
        click(card, R.id.tv_add_block);
        Accounts.awaitToast(viewer.name + "已被禁言");
        // Beyond the toast, the server itself records the gag for this room and user.
        assertTrue(server.isGagged(roomId, viewer.userId));
        assertNotEquals(0, viewer.say("我被禁言了吗"));
    }

    @Test
    public void aReplyFromAMembersCardNamesThemInTheRoom() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009605");
        host.hostRoom("回复测试");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009606");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();

        RoomUserInfoActivity card = tapMember(room, host.userId);
        click(card, R.id.tv_room_user_reply);
        People.answer(room, card);
        // The reply pre-fills the message box with the name wrapped in spaces, an "@" before it
        // and a trailing space, so the typed text follows directly.
        assertEquals(" @" + host.name + " ", People.text(room, R.id.et_room_message));
        RoomChatActivityTest.send(room, "你好");

        // The host hears the prefix and the typed text joined as one message.
        TestServer.waitFor(() -> RoomCreateActivityTest.heard(host, "@" + host.name + " 你好"));
    }

    @Test
    public void fromAMembersCardOneFollowsUnfollowsAndOpensAChat() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009607");
        host.hostRoom("私聊测试");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009608");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();

        RoomUserInfoActivity card = tapMember(room, host.userId);
        click(card, R.id.tv_room_user_follow);
        TestServer.waitFor(() -> "已关注".equals(People.text(card, R.id.tv_room_user_follow)));
        // The host's fan list is read from the server with an empty time, which this check treats
        // as the first page; it holds one fan after the follow and none after the unfollow.
        assertEquals(1, host.call("/follow/fans", "id=" + host.userId + "&time=").getJSONArray("users").length());
        click(card, R.id.tv_room_user_follow);
        TestServer.waitFor(() -> "关注".equals(People.text(card, R.id.tv_room_user_follow)));
        assertEquals(0, host.call("/follow/fans", "id=" + host.userId + "&time=").getJSONArray("users").length());

        // Opening the chat also stores a "person" thread record keyed by the host's id, named
        // after the host.
        click(card, R.id.tv_room_user_chat);
        Intent chat = Accounts.started(card, ChatActivityR.class);
        assertEquals(host.userId, chat.getStringExtra("targetId"));
        assertEquals(host.name, chat.getStringExtra("toName"));
        ChatRecord record = DbCacheManager.getChatDb().findFirst(Selector.from(ChatRecord.class)
                .where("data_type", "=", "person").and("fromId", "=", host.userId));
        assertEquals(host.name, record.getThreadName());
    }
}
