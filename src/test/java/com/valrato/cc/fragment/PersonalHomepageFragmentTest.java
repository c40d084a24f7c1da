/*
 * Drives the app's "mine" tab against a test server and checks two things: the host's star score
 * rises live when a gift arrives, and an uploaded avatar shows in the tab and is named to others
 * in a room. Each test signs a fresh user up, builds MainActivity, and switches tabs by clicking a
 * child of the tab bar. Then it polls with TestServer.waitFor until the view or the server's relay
 * log reaches the expected state. The static helpers shown, near and served compare pictures by
 * their middle pixel. JpushReceiverTest reuses them.
 */
package com.valrato.cc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.NativeGraphics;
import com.valrato.cc.TestServer;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.activity.RoomChatActivityTest;
import com.valrato.cc.activity.SelfImageUploadActivity;
import com.valrato.cc.activity.SelfImageUploadActivityTest;
import com.valrato.cc.api.ChatSocket;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageFragmentTest {
    /**
     * One server for the whole class, started before the first test and stopped after the last;
     * each test signs up users with its own phone numbers so they do not collide.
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

    @Test
    public void theScoreRisesWhileShownWhenTheHostIsGivenAGift() throws Exception {
        // The app's user creates the room, so that user is the host whose score the tab shows.
        String me = RoomPeer.signUpApp(server, "13900009301");
        RoomPeer.appCall(server, "/doc/save", "name=me&relation=00self&sex=m");
        String roomId = RoomPeer.appCall(server, "/room/create", "title=score&type=0&liveId=").getString("roomId");
        // The socket lives as long as the process and may still hold a session of an earlier test's
        // server; it starts over as at the application's start.
        ChatSocket.getInstance().disconnect();
        ChatSocket.getInstance().connect();

        // Child 1 of the tab bar is the tab holding tv_self_star2; clicking it builds that
        // fragment before the score is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        TextView score = (TextView) main.findViewById(R.id.tv_self_star2);
        assertEquals("0", score.getText().toString());
        // A gift sent before the server holds this user's socket could not be pushed to the tab,
        // so the test waits for it first.
        TestServer.waitFor(() -> server.hasSocketOf(me));

        // A viewer buys 300 diamonds and sends the host a crown, worth 100 stars.
        RoomPeer viewer = RoomPeer.signUp(server, "13900009302");
        // The charge is marked paid on the server, so the viewer has diamonds without any payment
        // channel being reached.
        server.setPaid(viewer.call("/pay/charge", "channel=alipay&type=diamond_30").getString("order_no"));
        viewer.call("/gift/send", "roomId=" + roomId + "&staffId=" + me + "&giftId=3");
        TestServer.waitFor(() -> "100".equals(score.getText().toString()));
    }

    /** The colour at the middle of the picture the view shows, or 0 while it shows none. */
    public static int shown(ImageView view) {
        // Covers both a null drawable and a non-bitmap placeholder, so a caller can poll before
        // any picture is loaded.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 100×60 bitmap this reads pixel (50, 30), as an ARGB int.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Whether the colours differ by no more than the picture's compression, channel by channel. */
    public static boolean near(int colour, int expected) {
        // Walks the four 8-bit channels, alpha included, from the low byte up. 0xfff80505 against
        // Color.RED (0xffff0000) differs by 5, 5, 7 and 0, so it passes; a difference of 9 in any
        // channel fails.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((colour >>> shift & 0xff) - (expected >>> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** The colour at the middle of the picture at the address. */
    public static int served(String url) throws Exception {
        // Fetches and decodes the picture with no app code involved, so it checks what the server
        // actually stores; try-with-resources closes the stream even if decoding throws.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarUploadedFromMineShowsThereAndReachesTheRoom() throws Exception {
        // Called before any view is built in this native-graphics test, as the other
        // native-graphics test in JpushReceiverTest also does.
        NativeGraphics.lookUpClasses();
        RoomPeer host = RoomPeer.signUp(server, "13900009303");
        // A second user hosts a room, so the app's user can enter it later as a viewer.
        host.hostRoom("换头像");
        RoomPeer.signUpApp(server, "13900009304");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        ImageView icon = (ImageView) main.findViewById(R.id.iv_myself_icon);
        // no avatar yet: the server's placeholder
        TestServer.waitFor(() -> shown(icon) == 0xff9e9e9e);

        icon.performClick();
        // Clicking the icon only queues the upload screen's intent; the test builds that screen
        // itself from the intent.
        Intent toUpload = shadowOf(main).getNextStartedActivity();
        SelfImageUploadActivity upload = SelfImageUploadActivityTest.pickAndCrop(toUpload);
        // Returns the upload screen's result to MainActivity as if that screen had finished, with
        // the request code the tab waits for.
        shadowOf(main).receiveResult(toUpload, 9092, shadowOf(upload).getResultIntent());
        // The picked and cropped picture is red, so the icon turns red once the new avatar has
        // been fetched back.
        TestServer.waitFor(() -> near(shown(icon), Color.RED));

        // entering the room, the user's entry names that picture to the others there
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the gallery and crop screens the upload opened
        }
        // The queue of started activities must be empty first, so the next intent taken is the
        // room's.
        LiveRoomFragmentTest.tapRoom(main, host.roomId);
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Robolectric.buildActivity(RoomChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RoomChatFragment room = RoomChatActivity.chatFragment;
        // "2" is the host plus the app's user, the server's count once the join has gone through.
        TestServer.waitFor(() -> room.joinedRoom && "2".equals(room.personCountText.getText().toString()));
        TestServer.waitFor(() -> RoomChatActivityTest.heardCount(host, "enter_room") == 1);
        // The host's relay log names the avatar by address, and that address, fetched directly,
        // must also serve the red picture.
        assertTrue(near(served(host.heardOf("enter_room").getString("userIcon")), Color.RED));
    }
}
