/*
 * Robolectric tests of creating a live room, run against one test server per class. createRoom
 * signs up the app's user, saves a self profile through RoomPeer.appCall, builds the create
 * screen, waits until its start button is clickable, and returns the intent that the screen starts
 * for the room. RoomChatActivityTest reuses that helper. A RoomPeer acts as the other user: it
 * finds the room in the list, enters it and exchanges texts, while the heard and members helpers
 * read its view of the server.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.fragment.RoomChatFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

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

    /**
     * Looks only at content.content, the plain text of a message, and compares the whole text.
     */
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

    /**
     * num is the member count of the room as the peer's room list shows it. A room missing from
     * the list ends in an AssertionError.
     */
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
        // The self profile is saved first because without one the create screen shows its
        // conditions instead of the create form, as the test without a profile shows.
        RoomPeer.appCall(server, "/doc/save", "name=me&relation=00self&sex=m");

        RoomCreateActivity create = Robolectric.buildActivity(RoomCreateActivity.class).setup().get();
        // The button becomes clickable only after the screen has loaded, so setting the title
        // before this could race the load.
        TestServer.waitFor(() -> create.startLiveButton.isClickable());
        create.titleInput.setText(title);
        create.findViewById(R.id.bt_start_live).performClick();
        // The room screen starts only after the server replies, so the test waits for a started
        // intent before taking it.
        TestServer.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent room = shadowOf(create).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), room.getComponent().getClassName());
        return room;
    }

    @Test
    public void aCreatedRoomIsFoundAndEnteredByAnotherUserAndTextsGoBothWays() throws Exception {
        Intent room = createRoom(server, "13900009101", "今晚聊星盘");
        // Creating a room leaves the chat user name set to the app's user id.
        assertEquals(AppConfig.getUserId(), AppConfig.chatUserName);
        String roomId = room.getStringExtra("roomId");

        RoomPeer viewer = RoomPeer.signUp(server, "13900009102");
        assertNotNull(viewer.listed(roomId));
        assertEquals("今晚聊星盘", viewer.listed(roomId).getString("roomName"));
        // Only the host counts before the room screen opens; the viewer entering makes the count
        // two.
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

    @Test
    public void withoutAProfileTheConditionsShowAndTheRulesOpen() throws Exception {
        RoomPeer.signUpApp(server, "13900009103");
        RoomCreateActivity create = Robolectric.buildActivity(RoomCreateActivity.class).setup().get();
        TestServer.waitFor(() -> create.startLiveButton.isClickable());
        // The phone is verified; no birth profile of one's own yet.
        assertEquals(View.VISIBLE, create.notCreatedLayout.getVisibility());
        assertEquals(View.GONE, create.createRoomLayout.getVisibility());
        Accounts.click(create, R.id.bt_room_identification);
        // The conditions button only shows a toast while a condition is unmet, and the create form
        // stays hidden.
        Accounts.awaitToast("你还未全部搞定哦");
        assertEquals(View.GONE, create.createRoomLayout.getVisibility());

        Accounts.click(create, R.id.rl_room_item3);
        RoomCeceRuleActivity rules = People.next(create, RoomCeceRuleActivity.class);
        Accounts.click(rules, R.id.bt_room_rule);
        // The rules button closes the rules screen.
        assertTrue(rules.isFinishing());

        // After a self profile is saved, a fresh create screen shows the create form.
        RoomPeer.appCall(server, "/doc/save", "name=me&relation=00self&sex=m");
        RoomCreateActivity again = Robolectric.buildActivity(RoomCreateActivity.class).setup().get();
        TestServer.waitFor(() -> again.startLiveButton.isClickable());
        assertEquals(View.VISIBLE, again.createRoomLayout.getVisibility());
    }

    @Test
    public void sharingToWeiboOpensTheRoomOnReturn() throws Exception {
        RoomPeer.signUpApp(server, "13900009104");
        RoomPeer.appCall(server, "/doc/save", "name=me&relation=00self&sex=m");
        ActivityController<RoomCreateActivity> controller = Robolectric.buildActivity(RoomCreateActivity.class).setup();
        RoomCreateActivity create = controller.get();
        TestServer.waitFor(() -> create.startLiveButton.isClickable());
        Accounts.click(create, R.id.iv_share_weibo);
        create.titleInput.setText("微博见");
        Accounts.click(create, R.id.bt_start_live);

        // The share goes first; the room opens when the user comes back from it.
        TestServer.waitFor(() -> create.shareRoomId != null);
        // No screen has been started yet while the share is pending.
        assertNull(shadowOf(create).peekNextStartedActivity());
        // Pausing and resuming acts as the user's return from the share, which starts the room for
        // the shared room id and finishes the create screen.
        controller.pause().resume();
        Intent room = Accounts.started(create, RoomChatActivity.class);
        assertEquals(create.shareRoomId, room.getStringExtra("roomId"));
        assertTrue(create.isFinishing());
    }
}
