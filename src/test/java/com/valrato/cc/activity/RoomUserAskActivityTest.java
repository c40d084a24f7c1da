/*
 * Robolectric tests of the room picker that the dice screen opens, run against a shared test
 * server. The first test has a peer sign up and host a room, signs up the app's account, and rolls
 * the dice. It then picks the host's room and checks that the chat screen shows the dice text, and
 * that sending delivers one "dice" message to the host with the rolled data. The second test
 * recreates the picker and checks that every list in it is still in picker form.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valrato.cc.TestServer;
import com.valrato.cc.fragment.LiveRoomFragmentTest;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.util.CommonUtils;
import com.valrato.live.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RoomUserAskActivityTest {
    /**
     * One server for the whole class, started before the first test and stopped after the last.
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
    public void aDiceResultAskedFromTheDiceScreenLandsInTheChosenRoom() throws Exception {
        // The host peer signs up and hosts a room. A second number is then signed up with
        // signUpApp before the dice screen is built.
        RoomPeer host = RoomPeer.signUp(server, "13900009701");
        host.hostRoom("骰子问答");
        RoomPeer.signUpApp(server, "13900009702");

        DiceActivity dice = Robolectric.buildActivity(DiceActivity.class).setup().get();
        // roll returns the dice data URL, which is used as the expected value for the chat text
        // and the message fields below.
        String dataUrl = DiceActivityTest.roll(dice, "今年能升职吗", 1);
        click(dice, R.id.ll_dice_consult);
        Intent toAsk = Accounts.started(dice, RoomUserAskActivity.class);
        RoomUserAskActivity ask = Accounts.open(RoomUserAskActivity.class, toAsk);
        assertEquals("选择直播间", People.text(ask, R.id.tv_app_title));

        LiveRoomFragmentTest.tapRoom(ask, host.roomId);
        // The test waits until the picker has started something, then checks that it closed itself
        // on the way.
        TestServer.waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        assertTrue(ask.isFinishing());
        RoomChatActivity room = People.next(ask, RoomChatActivity.class);
        assertEquals(host.roomId, room.getIntent().getStringExtra("roomId"));
        // The text shown in the chat's selection view must equal what CommonUtils.getDiceData2
        // derives from the same URL.
        assertEquals(CommonUtils.getDiceData2(dataUrl), People.text(room, R.id.tv_chat_select));
        // In once the server's count of viewers is shown.
        TestServer.waitFor(() -> "2".equals(People.text(room, R.id.tv_room_person)));
        // Send is pressed only after the viewer count reads "2".
        click(room, R.id.bt_room_send);

        // Waits until the host has heard exactly one "dice" event, then reads that message's
        // fields.
        TestServer.waitFor(() -> RoomChatActivityTest.heardCount(host, "dice") == 1);
        JSONObject asked = host.heardOf("dice");
        assertEquals(dataUrl, asked.getString("diceUrl"));
        assertEquals("今年能升职吗", asked.getString("content"));
        assertEquals(CommonUtils.getDiceData2(dataUrl), asked.getString("diceDescription"));
    }

    @Test
    public void theRoomPickerStaysAPickerWhenTheScreenIsRecreated() throws Exception {
        RoomPeer.signUpApp(server, "13900009703");
        DiceActivity dice = Robolectric.buildActivity(DiceActivity.class).setup().get();
        DiceActivityTest.roll(dice, "下个月适合搬家吗", 1);
        click(dice, R.id.ll_dice_consult);
        ActivityController<RoomUserAskActivity> ask = Robolectric.buildActivity(RoomUserAskActivity.class,
                Accounts.started(dice, RoomUserAskActivity.class)).setup();
        // Recreating runs the lifecycle again with saved state, so the restored list and a new one
        // end up side by side.
        ask.recreate();
        // The restored list, and the one onCreate adds again.
        ViewGroup lists = (ViewGroup) ask.get().findViewById(R.id.ll_fragment_connection);
        assertEquals(2, lists.getChildCount());
        // Each list must show ll_app_left, tagged with the Integer 1, so the restored list behaves
        // as a picker just like the new one.
        for (int i = 0; i < lists.getChildCount(); i++) {
            View left = lists.getChildAt(i).findViewById(R.id.ll_app_left);
            assertEquals(View.VISIBLE, left.getVisibility());
            assertEquals(1, left.getTag());
        }
    }
}
