package com.valrato.cc.fragment;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.api.ChatSocket;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageFragmentTest {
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
        String me = RoomPeer.signUpApp(server, "13900009301");
        RoomPeer.appCall(server, "/doc/save", "name=me&relation=00self&sex=m");
        String roomId = RoomPeer.appCall(server, "/room/create", "title=score&type=0&liveId=").getString("roomId");
        // The socket lives as long as the process and may still hold a session of an earlier test's
        // server; it starts over as at the application's start.
        ChatSocket.getInstance().disconnect();
        ChatSocket.getInstance().connect();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        TextView score = (TextView) main.findViewById(R.id.tv_self_star2);
        assertEquals("0", score.getText().toString());
        TestServer.waitFor(() -> server.hasSocketOf(me));

        // A viewer buys 300 diamonds and sends the host a crown, worth 100 stars.
        RoomPeer viewer = RoomPeer.signUp(server, "13900009302");
        server.setPaid(viewer.call("/pay/charge", "channel=alipay&type=diamond_30").getString("order_no"));
        viewer.call("/gift/send", "roomId=" + roomId + "&staffId=" + me + "&giftId=3");
        TestServer.waitFor(() -> "100".equals(score.getText().toString()));
    }
}
