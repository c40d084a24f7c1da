/*
 * Drives the live-room list on the main screen's first tab against one local server shared by
 * every test in the class. Each test signs up its own accounts on that server with distinct phone
 * numbers, so rooms and sessions from earlier tests stay apart. `tapRoom` waits until a room's row
 * has loaded and clicks it, and `rowOf` finds the row after the banner header. The tests cover
 * entering a room signed in and signed out, the banners, a reload after the server reports new
 * rooms, and loading the next page with a pull-up.
 */
package com.valrato.cc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.PullToRefreshLayoutTest;
import com.valrato.cc.TestServer;
import com.valrato.cc.activity.GuidActivityNew;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.activity.WebActivity;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.model.ChatRoom;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomFragmentTest {
    /**
     * Started once before the tests of this class and stopped once after them, so rooms from
     * earlier tests stay listed.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps the room in the room list (the main screen's first tab, or the room picker) once it shows it. */
    public static void tapRoom(Activity main, String roomId) {
        ListView list = (ListView) main.findViewById(R.id.lv_live_room);
        // The list fills asynchronously, so the click waits until the room's row is there.
        TestServer.waitFor(() -> rowOf(list, roomId) > 0);
        int row = rowOf(list, roomId);
        list.performItemClick(null, row, row);
    }

    /** The room's row in the list, or -1; row 0 is the banner header. */
    private static int rowOf(ListView list, String roomId) {
        // Starts at 1 to skip the banner header and returns -1 while the adapter is still null.
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (roomId.equals(((ChatRoom) list.getAdapter().getItem(i)).getRoomId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsTheOpenRoomsAndEntersOne() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009201");
        host.hostRoom("塔罗夜话");
        RoomPeer.signUpApp(server, "13900009202");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRoom(main, host.roomId);

        ShadowActivity shadow = shadowOf(main);
        // Entering the room waits on the server, so the activity starts only later.
        TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent room = shadow.getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(host.roomId, room.getStringExtra("roomId"));
        assertEquals(host.name, room.getStringExtra("staffName"));
        // The count of people in the room is passed as the string "1", and the follow flag as 0.
        assertEquals("1", room.getStringExtra("roomPerson"));
        assertEquals(0, room.getIntExtra("follow", -1));
        // The chat login is set from the host's user id and session id.
        assertEquals(host.userId, AppConfig.chatUserName);
        assertEquals(host.sessionId, AppConfig.chatPassword);
    }

    @Test
    public void enteringSignedOutOpensTheSignInChooser() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009203");
        host.hostRoom("星座问答");
        // Waits until the client is signed in before clearing the account data, so the app starts
        // signed out.
        TestServer.waitFor(() -> ApiClient.getInstance().check());
        ApiClient.getInstance().resetAccountData(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRoom(main, host.roomId);

        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GuidActivityNew.class.getName(), chooser.intent.getComponent().getClassName());
        // The sign-in chooser is started for a result with this request code.
        assertEquals(7070, chooser.requestCode);
    }

    @Test
    public void aBannerOpensItsPage() throws Exception {
        RoomPeer.signUpApp(server, "13900009205");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.vp_home_baner);
        TestServer.waitFor(() -> banners.getChildCount() > 0);
        // shown at its height as the list's header
        TestServer.waitFor(() -> banners.getHeight() > 0);

        // The pager holds the banner shown and its neighbours; the first banner is the FAQ page.
        StringBuilder opened = new StringBuilder();
        // Every banner the pager holds is clicked, and the URLs are collected because the FAQ page
        // need not be the one shown.
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            opened.append(page.getStringExtra("url")).append(' ');
        }
        assertTrue(opened.toString(), opened.toString().contains(server.getUrl()
                + "/p_engine/apph5/page.php?id=livefaq&t=FAQ&uid=" + AppConfig.getUserId()));
    }

    @Test
    public void aFirstPageWithoutBannersEmptiesTheBanners() throws Exception {
        RoomPeer.signUpApp(server, "13900009209");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.vp_home_baner);
        TestServer.waitFor(() -> banners.getChildCount() > 0);

        LiveRoomFragment rooms = (LiveRoomFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_container_id + ":0");
        // Feeds the callback for page 0 an empty answer directly, without the server.
        new ChatRoomListCallback(rooms, 0).success(new JSONObject("{\"rooms\":[],\"top_rooms\":[]}"));
        assertEquals(0, banners.getChildCount());
    }

    @Test
    public void aRoomOpenedWhileTheListShowsIsListedOnReturn() throws Exception {
        RoomPeer first = RoomPeer.signUp(server, "13900009206");
        first.hostRoom("先开的");
        RoomPeer.signUpApp(server, "13900009207");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.lv_live_room);
        TestServer.waitFor(() -> rowOf(list, first.roomId) > 0);

        // The server tells the app's socket that the rooms changed; coming back to the list reloads it.
        RoomPeer later = RoomPeer.signUp(server, "13900009208");
        later.hostRoom("后开的");
        // The flag turns true once the socket has heard of the new room; only then does pausing
        // and resuming the screen reload the list.
        TestServer.waitFor(() -> AppConfig.getBoolean("isRoomResfesh"));
        controller.pause().resume();
        TestServer.waitFor(() -> rowOf(list, later.roomId) > 0);
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        // Eleven rooms: the first opened is beyond the first page of ten, newest first.
        RoomPeer first = RoomPeer.signUp(server, "13900009210");
        first.hostRoom("第一间");
        RoomPeer last = null;
        for (int i = 1; i <= 10; i++) {
            // Each of the ten later rooms gets its own account, so there are eleven rooms in all.
            last = RoomPeer.signUp(server, "139000092" + (20 + i));
            last.hostRoom("第" + i + "间");
        }
        String newest = last.roomId;
        RoomPeer.signUpApp(server, "13900009240");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_live_room);
        TestServer.waitFor(() -> rowOf(list, newest) > 0);
        // With ten rooms to a page, newest first, the oldest room is not on the first page.
        assertEquals(-1, rowOf(list, first.roomId));

        list.setSelection(list.getAdapter().getCount() - 1);
        // Selecting the last row and letting the looper run for two seconds puts the list at its
        // end before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A negative distance drags upward, which asks for the next page.
        PullToRefreshLayoutTest.drag((PullToRefreshLayout) main.findViewById(R.id.ptrf_layout), -600);
        TestServer.waitFor(() -> rowOf(list, first.roomId) > 0);
        // The newest room stays listed, so the next page is added to the list and does not replace
        // it.
        assertTrue(rowOf(list, newest) > 0);
    }
}
