/*
 * Drives the room screens against a local test server and checks the state left in the
 * HDMediaModule singleton. A room's creator must record into a media room named from the app id
 * and the room's session. A viewer must open a play stream for the host, buffer the audio handed
 * to HDNetHelper for that host only, and drop every stream on leaving. One server is started for
 * the class and stopped after it, and the tests read the module's underscore fields directly.
 */
package hd.hdmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrato.cc.TestServer;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.activity.RoomCreateActivityTest;
import com.valrato.cc.fragment.RoomChatFragment;
import com.valrato.cc.fragment.RoomChatFragmentTest;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.util.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The room's voice: the host records into the media room of the room's session and each viewer plays the
 * host's stream from the same media room. The media network is native, so the host's side ends at the
 * encoder and the viewer's side is fed here as the network would feed it.
 */
@RunWith(RobolectricTestRunner.class)
public class HDMediaModuleTest {
    /**
     * Shared by both tests, which sign up different phone numbers so their users and rooms stay
     * apart on the one server.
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

    /**
     * The cast makes the Object overload of valueOf run. That overload gives "null" for a null
     * status and the value's toString otherwise, so the asserts compare names.
     */
    private static String status(HDMediaModule media) {
        return String.valueOf((Object) media._currentStatus);
    }

    @Test
    public void theHostRecordsIntoTheRoomsMediaRoomUntilLeaving() throws Exception {
        Intent intent = RoomCreateActivityTest.createRoom(server, "13900009801", "语音直播");
        Robolectric.buildActivity(RoomChatActivity.class, intent).setup();
        HDMediaModule media = HDMediaModule.getInstance();

        assertEquals("HD_MEDIA_MODULE_STATUS_AUDIORECORD", status(media));
        // The media room of the session that the room list hands viewers.
        String session = RoomPeer.signUp(server, "13900009804").listed(intent.getStringExtra("roomId"))
                .getString("lastSessionId");
        // The media room id is the app id field and the session id joined by an underscore; for
        // example, "abc" and session "s1" give "abc_s1".
        assertEquals(media._appIdAes + "_" + session, media._roomId);
        assertEquals(AppConfig.getUserId(), media._userId);

        RoomChatActivity.chatFragment.leaveRoom();
        assertEquals("HD_MEDIA_MODULE_STATUS_UNDOING", status(media));
    }

    @Test
    public void aViewerPlaysTheHostsVoiceUntilLeaving() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009802");
        host.hostRoom("听直播");
        RoomChatFragment room = RoomChatFragmentTest.enter(server, host, "13900009803");
        HDMediaModule media = HDMediaModule.getInstance();
        // A viewer listens in the media room built the same way, from the host's session id.
        assertEquals(media._appIdAes + "_" + host.sessionId, media._currentListenRoom);
        assertEquals(HDStreamElement.HDStreamStatus.HD_STREAM_STATUS_AUDIOPLAY,
                media._streamMap.get(host.userId).getCurrentStatus());

        // A tenth of a second of the host's voice (16 kHz, 16-bit), and some from a user nobody plays.
        byte[] voice = new byte[3200];
        // Setting only the odd byte makes each little-endian sample ±0x2000, a quarter of full
        // scale, and the sign flips every 16 samples. The volume check below expects this level to
        // read above 0.2.
        for (int i = 0; i < voice.length; i += 2) {
            voice[i + 1] = (byte) (i % 64 < 32 ? 0x20 : -0x20);
        }
        HDNetHelper.getInstance().onNetAudio(voice, 100, host.userId, true);
        HDNetHelper.getInstance().onNetAudio(voice, 100, "someone-else", true);
        // Only the played host's audio is buffered: 0.1 s for the host, and nothing for the user
        // who has no stream.
        assertEquals(0.1f, media.getBufferTime(host.userId), 0.001f);
        assertTrue(media.getCurrentVolumes(host.userId) > 0.2f);
        assertEquals(0f, media.getBufferTime("someone-else"), 0f);

        room.leaveRoom();
        // Leaving must drop every play stream, and the host's buffered audio with it.
        assertTrue(media._streamMap.isEmpty());
        assertEquals(0f, media.getBufferTime(host.userId), 0f);
    }
}
