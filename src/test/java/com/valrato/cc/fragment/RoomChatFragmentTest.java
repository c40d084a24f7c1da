/*
 * Enters a live room through the app's room list and checks what a viewer does there: leaving,
 * sending gifts with and without diamonds, following the host, being gagged and sharing. A
 * RoomPeer plays the host and the server's responses confirm each action. The static enter helper
 * handles the steps every test shares. It signs the app's user up, taps the room in MainActivity,
 * builds RoomChatActivity from the intent that tap queued, and waits for the join. The test then
 * reads the fragment from the activity's static chatFragment. Assertions read the fragment's
 * public fields and views, the host's relay log (heard, heardOf) and the room list (listed).
 */
package com.valrato.cc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valrato.cc.TestServer;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RoomChatFragmentTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A host's open room, which the app's signed-up user enters from the room list. */
    public static RoomChatFragment enter(AppServer server, RoomPeer host, String appPhone) throws Exception {
        // Precondition: host.hostRoom has run, so host.roomId names an open room the list can
        // show.
        RoomPeer.signUpApp(server, appPhone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveRoomFragmentTest.tapRoom(main, host.roomId);
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(RoomChatActivity.class, room).setup();
        // The fragment is read from a static field, so it is the one just built only because setup
        // ran on the line before.
        RoomChatFragment fragment = RoomChatActivity.chatFragment;
        // Entered once the server's count of viewers is shown.
        TestServer.waitFor(() -> fragment.joinedRoom && "2".equals(fragment.personCountText.getText().toString()));
        return fragment;
    }

    /** Whether the room's chat shows the text. */
    public static boolean shown(String text) {
        // Matches the whole message body exactly, not a substring.
        for (ChatRoomMessage m : RoomChatFragment.roomMessages) {
            if (text.equals(m.getBody())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theViewerLeavesAndTheMemberCountDrops() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009301");
        host.hostRoom("星盘答疑");
        RoomChatFragment room = enter(server, host, "13900009302");
        // The room list's num counts the host plus the viewer who just entered.
        assertEquals(2, host.listed(host.roomId).getInt("num"));

        room.rootView.findViewById(R.id.iv_room_close).performClick();
        assertTrue(room.exitDialog.isShowing());
        // "确定" leaves the room.
        room.exitDialog.findViewById(R.id.dialog_cancel).performClick();
        // Leaving is asynchronous; the server's count is read only after the activity starts
        // finishing.
        TestServer.waitFor(() -> room.activity.isFinishing());
        assertEquals(1, host.listed(host.roomId).getInt("num"));
        JSONArray heard = host.heard();
        // heard is newest first, so index 0 is the last message the host received; its extra is a
        // JSON string that has to be parsed again.
        assertEquals("leave_room", new JSONObject(heard.getJSONObject(0).getJSONObject("content")
                .getString("extra")).getString("dataType"));
    }

    @Test
    public void aGiftWithTooFewDiamondsIsRefused() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009303");
        host.hostRoom("送礼测试");
        RoomChatFragment room = enter(server, host, "13900009304");

        room.rootView.findViewById(R.id.iv_room_gift).performClick();
        // The grid fills from the server, so clicks before it has items would hit nothing.
        TestServer.waitFor(() -> room.giftGridAdapter.getCount() > 0);
        assertEquals("0", room.diamondText.getText().toString());
        GridView grid = (GridView) room.rootView.findViewById(R.id.gv_room_gift_list);
        // Builds row 0's view through the adapter, because the GridView is not laid out under
        // Robolectric; clicking it selects that gift.
        room.giftGridAdapter.getView(0, null, grid).findViewById(R.id.ll_item_gift).performClick();
        room.rootView.findViewById(R.id.bt_room_gift).performClick();

        TestServer.waitFor(() -> "钻石不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", room.diamondText.getText().toString());
        assertEquals("星票 0", room.giftNumText.getText().toString());
        // score_u2 in the room list holds the host's stars from gifts, so 0 shows no gift got
        // through on the server either.
        assertEquals(0, host.listed(host.roomId).getInt("score_u2"));
    }

    @Test
    public void aGiftBoughtWithPaidDiamondsReachesTheRoom() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009309");
        host.hostRoom("礼物到了");
        RoomChatFragment room = enter(server, host, "13900009310");
        // The test's own purchase of 60 diamonds, which it marks paid.
        RoomPeer.appCall(server, "/pay/charge", "channel=alipay&type=diamond_6");
        assertTrue(server.setPaid(server.ordersOf(AppConfig.getUserId()).get(0)));

        room.rootView.findViewById(R.id.iv_room_gift).performClick();
        TestServer.waitFor(() -> room.giftGridAdapter.getCount() > 0);
        // The diamond count is fetched when the gift panel opens, so it already shows the paid 60.
        assertEquals("60", room.diamondText.getText().toString());
        GridView grid = (GridView) room.rootView.findViewById(R.id.gv_room_gift_list);
        // 星星, worth 10 diamonds.
        room.giftGridAdapter.getView(1, null, grid).findViewById(R.id.ll_item_gift).performClick();
        room.rootView.findViewById(R.id.bt_room_gift).performClick();

        // 60 − 10 = 50 diamonds left, and the host's stars go from 0 to 10.
        TestServer.waitFor(() -> "星票 10".equals(room.giftNumText.getText().toString()));
        assertEquals("50", room.diamondText.getText().toString());
        assertEquals(10, host.listed(host.roomId).getInt("score_u2"));
        // One send puts two messages in the room, a gift_star naming the gift and an add_ticket
        // carrying the stars added.
        JSONObject gift = host.heardOf("gift_star");
        assertEquals("星星", gift.getString("giftName"));
        assertEquals(10, host.heardOf("add_ticket").getInt("ticketNum"));
    }

    @Test
    public void followsAndUnfollowsTheHost() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009305");
        host.hostRoom("关注测试");
        RoomChatFragment room = enter(server, host, "13900009306");
        assertEquals("加关注", room.focusText.getText().toString());

        View focus = room.rootView.findViewById(R.id.rl_room_focus);
        focus.performClick();
        // Following is a server round trip, so the text is checked only after isFollowed flips.
        TestServer.waitFor(() -> room.isFollowed);
        assertEquals("已关注", room.focusText.getText().toString());
        // The host's fan list has exactly one entry, the app's user, and the unfollow below
        // returns it to empty.
        assertEquals(1, host.call("/follow/fans", "id=" + host.userId + "&time=").getJSONArray("users").length());

        focus.performClick();
        TestServer.waitFor(() -> !room.isFollowed);
        assertEquals("加关注", room.focusText.getText().toString());
        assertEquals(0, host.call("/follow/fans", "id=" + host.userId + "&time=").getJSONArray("users").length());
    }

    @Test
    public void aGaggedViewersNextMessageIsRefused() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009307");
        host.hostRoom("禁言测试");
        RoomChatFragment room = enter(server, host, "13900009308");
        RoomChatActivity screen = (RoomChatActivity) room.activity;
        String me = AppConfig.getUserId();
        // The gag is the host's call and needs the host's sessionId from hostRoom, so it lands
        // before the viewer types.
        host.call("/room/gag", "roomId=" + host.roomId + "&sessionId=" + host.sessionId + "&id=" + me);

        ((EditText) screen.findViewById(R.id.et_room_message)).setText("我还能说话吗");
        screen.findViewById(R.id.bt_room_send).performClick();
        // The chat client handles one request at a time: once this answers, the text was sent or refused.
        boolean[] synced = {false};
        // Only the answer matters; both callbacks set the flag, so a failed request does not leave
        // the test waiting.
        RongIMClient.getInstance().getChatRoomInfo(host.roomId, 10,
                ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_DESC,
                new RongIMClient.ResultCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo info) {
                        synced[0] = true;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode code) {
                        synced[0] = true;
                    }
                });
        TestServer.waitFor(() -> synced[0]);
        // The text is checked on both sides: it is not in the viewer's own chat and not among the
        // host's last 50 messages.
        assertFalse(shown("我还能说话吗"));
        JSONArray heard = host.heard();
        for (int i = 0; i < heard.length(); i++) {
            assertFalse("我还能说话吗".equals(heard.getJSONObject(i).getJSONObject("content").getString("content")));
        }
    }

    @Test
    public void aViewerSharesTheRoomToWeChatMomentsAndTheRoomIsTold() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009311");
        host.hostRoom("分享测试");
        RoomChatFragment room = enter(server, host, "13900009312");

        room.rootView.findViewById(R.id.iv_room_share).performClick();
        // The share panel is shown on the first click, before the WeChat Moments entry can be
        // clicked.
        assertTrue(room.shareLayout.isShown());
        room.rootView.findViewById(R.id.ll_share_circle).performClick();

        // The share counts as done once the notice is in the viewer's own chat; the host must have
        // received the same content, and the panel closes.
        TestServer.waitFor(() -> shown("分享了房间"));
        assertEquals("分享了房间", host.heardOf("user_share").getString("content"));
        assertEquals(View.GONE, room.shareLayout.getVisibility());
    }
}
