/*
 * Robolectric tests of the room chat screen against a test server that is shared by the whole
 * class. Each test signs up a RoomPeer as the other party, puts this device's user in the same
 * room, and sends a chart card, image, dice roll, smiley or bazi/ziwei page. It then waits until
 * both the peer's heard list and the process-wide RoomChatFragment.roomMessages show the message.
 * Messages the peer sends travel the other way and are found in roomMessages. Every test uses its
 * own phone numbers so that accounts on the shared server never collide.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.People.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valrato.cc.TestServer;
import com.valrato.cc.chart.ChartActivityTest;
import com.valrato.cc.fragment.RoomChatFragment;
import com.valrato.cc.fragment.RoomChatFragmentTest;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.CommonUtils;
import com.valrato.live.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RoomChatActivityTest {
    /**
     * Started before the first test and stopped after the last, so all tests and the helper
     * hostShowsViewersChart talk to one server.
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

    /** The phone's gallery: every picture it is asked for is the file its path names. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. A test sets the path
         * before registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with only the MediaStore image DATA column, whatever the uri,
            // selection or order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, which matches the file that anImageGoesBothWays writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are never needed: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The room's message of this type and body, or null. */
    static ChatRoomMessage message(int type, String body) {
        // Scans the static roomMessages list and returns the first match. The tests pass type 2
        // for chart cards and type 3 for images.
        for (ChatRoomMessage m : RoomChatFragment.roomMessages) {
            if (m.getType() == type && body.equals(m.getBody())) {
                return m;
            }
        }
        return null;
    }

    /** How many messages of this dataType reached the peer. */
    public static int heardCount(RoomPeer peer, String dataType) {
        try {
            // Each heard entry carries content.extra as JSON text, which is parsed again to read
            // dataType. An entry without a dataType counts as nothing, because optString gives an
            // empty string.
            JSONArray heard = peer.heard();
            int n = 0;
            for (int i = 0; i < heard.length(); i++) {
                String extra = heard.getJSONObject(i).getJSONObject("content").getString("extra");
                n += dataType.equals(new JSONObject(extra).optString("dataType")) ? 1 : 0;
            }
            return n;
        } catch (Exception e) {
            // Checked JSON exceptions become an AssertionError, so callers and their lambdas need
            // no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Types the text after what the input holds, as a user does, and sends it. */
    static void send(Activity room, String text) {
        EditText input = (EditText) room.findViewById(R.id.et_room_message);
        // Inserts at the cursor, so a tag or text already in the input is kept. With an empty
        // input and the cursor at 0, the input becomes just the text.
        input.getText().insert(input.getSelectionStart(), text);
        click(room, R.id.bt_room_send);
    }

    @Test
    public void aChartCardGoesBothWays() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009501");
        host.hostRoom("看盘");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009502");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();
        // The profile is saved after entering the room, so the document list opened next has to
        // fetch it.
        People.profile("小林", "10love", 1990);

        click(room, R.id.iv_send_file);
        DocListActivity docs = People.next(room, DocListActivity.class);
        ListView rows = (ListView) docs.findViewById(R.id.itemList);
        // The list fills from the server, so the test waits for the row before tapping it.
        TestServer.waitFor(() -> row(rows, "小林") != null);
        row(rows, "小林").findViewById(R.id.rl_doc_item).performClick();
        click(docs, R.id.rl_circle_add);
        People.answer(room, docs);
        // After the result comes back, the chart tag shows in the select field before anything is
        // sent.
        assertEquals("＃星盘＃", People.text(room, R.id.tv_chat_select));
        send(room, "帮我看看事业");

        // Waits for both sides: the local type-2 message and exactly one chart card heard by the
        // host. The card's itemId must then equal the chart id of the local message.
        TestServer.waitFor(() -> message(2, "帮我看看事业") != null && heardCount(host, "chart") == 1);
        JSONObject mine = host.heardOf("chart");
        assertEquals("帮我看看事业", mine.getString("description"));
        assertEquals(message(2, "帮我看看事业").getChartId(), mine.getString("itemId"));
        assertTrue(mine.getString("cmdData").length() > 0);

        // A return of 0 from send is treated as success. The host's card points at the host's own
        // document, and the local message must carry that id.
        assertEquals(0, host.send("", new JSONObject().put("dataType", "chart").put("itemId", host.docId)
                .put("description", "这是我的盘").put("cmdData", "{}")));
        TestServer.waitFor(() -> message(2, "这是我的盘") != null);
        assertEquals(host.docId, message(2, "这是我的盘").getChartId());
    }

    @Test
    public void anImageGoesBothWays() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009503");
        host.hostRoom("看图");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009504");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "palm.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        click(room, R.id.iv_send_image);
        // "从相册中选择"
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The screen asked for a pick. The test answers with RESULT_OK and a media uri; Gallery
        // ignores the id at the end of the uri.
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertEquals("＃图片＃", People.text(room, R.id.tv_chat_select));
        send(room, "看看我的手相");

        // Type 3 is the image type, and exactly one image card must have reached the host.
        TestServer.waitFor(() -> message(3, "看看我的手相") != null && heardCount(host, "image") == 1);
        String url = host.heardOf("image").getString("imageUrl");
        assertEquals(message(3, "看看我的手相").getImageUrl(), url);
        // The upload runs beside the message; the host can load the picture once it is in.
        TestServer.waitFor(() -> {
            try {
                return TestServer.get(url).length() > 0;
            } catch (Exception e) {
                return false;
            }
        });

        // The host's image points at a file the test server serves, and the local message must
        // keep that url as given.
        assertEquals(0, host.send("我的", new JSONObject().put("dataType", "image")
                .put("imageUrl", server.getUrl() + "/img/gift_star")));
        TestServer.waitFor(() -> message(3, "我的") != null);
        assertEquals(server.getUrl() + "/img/gift_star", message(3, "我的").getImageUrl());
    }

    @Test
    public void aDiceRolledFromTheRoomsButtonIsAskedThere() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009512");
        host.hostRoom("掷骰子");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009513");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();

        click(room, R.id.iv_send_dice);
        DiceActivity dice = People.next(room, DiceActivity.class);
        // roll returns the roll's data url, and the room's select field must then show what
        // CommonUtils.getDiceData2 makes of it.
        String dataUrl = DiceActivityTest.roll(dice, "这周适合表白吗", 1);
        click(dice, R.id.ll_dice_consult);
        People.answer(room, dice);
        assertEquals(CommonUtils.getDiceData2(dataUrl), People.text(room, R.id.tv_chat_select));
        // Nothing is typed, so the message goes out with the dice tag alone.
        click(room, R.id.bt_room_send);

        TestServer.waitFor(() -> heardCount(host, "dice") == 1);
        assertEquals(dataUrl, host.heardOf("dice").getString("diceUrl"));
        // The question asked in the dice screen travels as the card's content.
        assertEquals("这周适合表白吗", host.heardOf("dice").getString("content"));
    }

    /** The app hosts a room that a viewer entered; the viewer sends a chart card and the host taps it. */
    static RoomPeer hostShowsViewersChart(String hostPhone, String viewerPhone) throws Exception {
        // The app's user hosts the room, and the viewer enters before the room screen is built.
        Intent intent = RoomCreateActivityTest.createRoom(server, hostPhone, "看你的盘");
        RoomPeer viewer = RoomPeer.signUp(server, viewerPhone);
        viewer.enter(intent.getStringExtra("roomId"));
        RoomChatActivity room = Robolectric.buildActivity(RoomChatActivity.class, intent).setup().get();
        // Both the fragment's view and at least one room message must exist before the viewer's
        // card can be found and tapped.
        TestServer.waitFor(() -> RoomChatActivity.chatFragment.getView() != null
                && RoomChatFragment.roomMessages != null && !RoomChatFragment.roomMessages.isEmpty());
        assertEquals(0, viewer.send("", new JSONObject().put("dataType", "chart").put("itemId", viewer.docId)
                .put("description", "我的桃花运").put("cmdData", "{\"ask\":1}")));
        TestServer.waitFor(() -> message(2, "我的桃花运") != null);

        ListView chat = (ListView) room.findViewById(R.id.lv_chat_room);
        // The list position is taken from roomMessages, so this relies on the chat list showing
        // that list one row per message.
        int row = RoomChatFragment.roomMessages.indexOf(message(2, "我的桃花运"));
        chat.performItemClick(null, row, row);
        // Tapping the card loads the chart; the panel is checked only after chartData has arrived.
        TestServer.waitFor(() -> room.chartData != null);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_room_show_chart).getVisibility());
        return viewer;
    }

    @Test
    public void theHostShowsAViewersChartToTheRoom() throws Exception {
        RoomPeer viewer = hostShowsViewersChart("13900009505", "13900009506");
        RoomChatActivity room = (RoomChatActivity) RoomChatActivity.chatFragment.getActivity();
        assertTrue(room.personJson.contains(viewer.name));

        // Showing the chart sends one chart_user message. Its cmdType names the viewer's document,
        // and its cmdData is the card's cmdData carried over unchanged.
        TestServer.waitFor(() -> heardCount(viewer, "chart_user") == 1);
        JSONObject shown = viewer.heardOf("chart_user");
        assertEquals("cat^xp|ct^0|id^" + viewer.docId, shown.getString("cmdType"));
        assertEquals("{\"ask\":1}", shown.getString("cmdData"));
        assertEquals(viewer.userId, shown.getString("sendUserId"));
        // Who enters later sees the chart the host shows.
        RoomPeer late = RoomPeer.signUp(server, "13900009507");
        // Entering with an empty sessionId; the reply's img shows that the room still holds the
        // chart being shown.
        JSONObject entered = late.call("/room/enter", "roomId=" + viewer.roomId + "&sessionId=");
        assertEquals("chart_user", entered.getJSONObject("img").getString("type"));
    }

    @Test
    public void aViewerSeesTheChartTheHostShowsAndKnowsItIsTheirs() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009510");
        host.hostRoom("看盘");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009511");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();
        // The chart panel stays hidden until a chart_user message arrives.
        assertEquals(View.GONE, room.findViewById(R.id.ll_room_show_chart).getVisibility());

        // sendUserId is this device's user, so the chart shown counts as theirs and the answer
        // view must appear.
        assertEquals(0, host.send("", new JSONObject().put("dataType", "chart_user").put("cmdData", "{}")
                .put("cmdType", "cat^xp|ct^0|id^" + host.docId).put("sendUserId", AppConfig.getUserId())));
        TestServer.waitFor(() -> room.chartData != null);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_room_show_chart).getVisibility());
        assertTrue(room.personJson.contains(host.name));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_room_answer).getVisibility());
    }

    @Test
    public void theDetailPageOfAChartShownInTheRoomMarksItsRetrogradePoints() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009518");
        host.hostRoom("看盘");
        RoomChatActivity room = (RoomChatActivity) RoomChatFragmentTest.enter(server, host, "13900009519").getActivity();
        assertEquals(0, host.send("", new JSONObject().put("dataType", "chart_user").put("cmdData", "{}")
                .put("cmdType", "cat^xp|ct^0|id^" + host.docId).put("sendUserId", host.userId)));
        TestServer.waitFor(() -> room.chartData != null);

        click(room, R.id.ll_detail);
        // The detail tap starts another screen, whose intent ChartActivityTest checks for
        // retrograde marks.
        ChartActivityTest.retrogradeMarksFollowTheChart(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void theHostPicksAMarkedQuestionAndItReturnsToTheRoom() throws Exception {
        RoomPeer viewer = hostShowsViewersChart("13900009508", "13900009509");
        RoomChatActivity room = (RoomChatActivity) RoomChatActivity.chatFragment.getActivity();
        TestServer.waitFor(() -> heardCount(viewer, "chart_user") == 1);
        // The host puts the chart away, then takes the question up again from the marked ones.
        RoomChatActivity.chatFragment.getView().findViewById(R.id.iv_room_share).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.ll_room_show_chart).getVisibility());

        RoomChatActivity.chatFragment.getView().findViewById(R.id.iv_room_question).performClick();
        RoomOwnerQuestionActivity questions = People.next(room, RoomOwnerQuestionActivity.class);
        ListView list = (ListView) questions.findViewById(R.id.lv_room_question);
        // Exactly one entry is expected: the single card the viewer sent.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        People.answer(room, questions);

        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_room_show_chart).getVisibility());
        // Picking the question shows the chart again and sends a second chart_user message for the
        // same document.
        TestServer.waitFor(() -> heardCount(viewer, "chart_user") == 2);
        assertEquals("cat^xp|ct^0|id^" + viewer.docId, viewer.heardOf("chart_user").getString("cmdType"));
        // Putting the chart away also sent an owner_close message to the viewer.
        assertNotNull(viewer.heardOf("owner_close"));
    }

    @Test
    public void aSmileyFromTheGridGoesToTheRoom() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009514");
        host.hostRoom("表情");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009515");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();

        click(room, R.id.iv_emoticons_normal);
        ViewGroup pages = (ViewGroup) room.findViewById(R.id.vPager);
        // The smiley pages are added after the panel opens, so the test waits for the first page.
        TestServer.waitFor(() -> pages.getChildCount() > 0);
        GridView smileys = (GridView) pages.getChildAt(0).findViewById(R.id.gridview);
        smileys.performItemClick(null, 0, 0);
        // The first smiley of the first page inserts its code into the input.
        assertEquals("[ee_1]", People.text(room, R.id.et_room_message));
        click(room, R.id.bt_room_send);

        // The smiley code must both reach the host and show in this device's chat list.
        TestServer.waitFor(() -> RoomCreateActivityTest.heard(host, "[ee_1]")
                && RoomChatFragmentTest.shown("[ee_1]"));
    }

    /** Picks the profile from the list the room's button opens, and sends the page with the text. */
    private static void sendPage(RoomChatActivity room, int button, String name, String tag, String text) {
        click(room, button);
        DocSwiftListActivity docs = People.next(room, DocSwiftListActivity.class);
        TestServer.waitFor(() -> row(docs.swipeListView, name) != null);
        View row = row(docs.swipeListView, name);
        // Clicks the row at its own adapter position, so the picked profile is the one with that
        // name.
        docs.swipeListView.performItemClick(row, docs.swipeListView.getPositionForView(row), 0);
        People.answer(room, docs);
        assertEquals(tag, People.text(room, R.id.tv_chat_select));
        send(room, text);
    }

    @Test
    public void baziAndZiweiPagesGoToTheRoom() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900009516");
        host.hostRoom("八字紫薇");
        RoomChatFragment fragment = RoomChatFragmentTest.enter(server, host, "13900009517");
        RoomChatActivity room = (RoomChatActivity) fragment.getActivity();
        People.profile("小周", "10love", 1990);
        // The profile list of the home tab brings it onto this device.
        DocSwiftListActivity home = AddDocActivityTest.openList();
        TestServer.waitFor(() -> row(home.swipeListView, "小周") != null);

        sendPage(room, R.id.iv_send_eight, "小周", "＃八字＃", "看看八字");
        TestServer.waitFor(() -> heardCount(host, "eight_room") == 1);
        assertEquals("看看八字", host.heardOf("eight_room").getString("content"));
        // webData is Base64. The decoded page must be non-empty, and the ziwei page below must
        // differ from this one.
        String bazi = new String(Base64.decode(host.heardOf("eight_room").getString("webData"), Base64.DEFAULT));
        assertTrue(bazi, bazi.length() > 0);

        sendPage(room, R.id.iv_send_ziwei, "小周", "＃紫薇＃", "看看紫薇");
        TestServer.waitFor(() -> heardCount(host, "ziwei_room") == 1);
        assertEquals("看看紫薇", host.heardOf("ziwei_room").getString("content"));
        String ziwei = new String(Base64.decode(host.heardOf("ziwei_room").getString("webData"), Base64.DEFAULT));
        assertTrue(ziwei, ziwei.length() > 0 && !ziwei.equals(bazi));
    }
}
