package com.valrato.cc.activity;

import static com.valrato.cc.fragment.RoomChatFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valrato.cc.TestServer;
import com.valrato.cc.fragment.RoomChatFragment;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RoomCreateActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static boolean heard(RoomPeer peer, String text) {
        try {
            JSONArray heard = peer.heard();
            for (int i = 0; i < heard.length(); i++) {
                if (text.equals(heard.getJSONObject(i).getJSONObject("content").getString("content"))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int members(RoomPeer peer, String roomId) {
        try {
            return peer.listed(roomId).getInt("num");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's newly signed-up user opens a room from the create screen; answers the room screen's intent. */
    public static Intent createRoom(AppServer server, String phone, String title) throws Exception {
        RoomPeer.signUpApp(server, phone);
        RoomPeer.appCall(server, "/doc/save", "name=me&relation=00self&sex=m");

        RoomCreateActivity create = Robolectric.buildActivity(RoomCreateActivity.class).setup().get();
        TestServer.waitFor(() -> create.startLiveButton.isClickable());
        create.titleInput.setText(title);
        create.findViewById(R.id.bt_start_live).performClick();
        TestServer.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent room = shadowOf(create).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), room.getComponent().getClassName());
        return room;
    }

    @Test
    public void aCreatedRoomIsFoundAndEnteredByAnotherUserAndTextsGoBothWays() throws Exception {
        Intent room = createRoom(server, "13900009101", "今晚聊星盘");
        assertEquals(AppConfig.getUserId(), AppConfig.chatUserName);
        String roomId = room.getStringExtra("roomId");

        RoomPeer viewer = RoomPeer.signUp(server, "13900009102");
        assertNotNull(viewer.listed(roomId));
        assertEquals("今晚聊星盘", viewer.listed(roomId).getString("roomName"));
        assertEquals(1, members(viewer, roomId));

        RoomChatActivity host = Robolectric.buildActivity(RoomChatActivity.class, room).setup().get();
        viewer.enter(roomId);
        assertEquals(2, members(viewer, roomId));
        // The host is in the chat room once the room's notice is shown.
        TestServer.waitFor(() -> RoomChatFragment.roomMessages != null && !RoomChatFragment.roomMessages.isEmpty());
        assertEquals(0, viewer.say("主播你好"));
        TestServer.waitFor(() -> shown("主播你好"));

        ((EditText) host.findViewById(R.id.et_room_message)).setText("欢迎来看星盘");
        host.findViewById(R.id.bt_room_send).performClick();
        TestServer.waitFor(() -> heard(viewer, "欢迎来看星盘") && shown("欢迎来看星盘"));
    }
}
