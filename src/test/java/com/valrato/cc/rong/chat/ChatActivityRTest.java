/*
 * Drives the one-to-one chat screen in Robolectric against a local app server that is started once
 * per class. The other side of the chat is played by Peer, which works through the server's chat
 * relay. Each test signs up a peer and the app's own user, then opens the chat either directly
 * with target extras or through the feedback row on the settings screen. It works the UI with
 * clicks and checks both the adapter's rows and what the peer's side holds. Network work is
 * asynchronous, so every expectation that depends on it is polled with TestServer.waitFor instead
 * of asserted at once.
 */
package com.valrato.cc.rong.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.NativeGraphics;
import com.valrato.cc.TestServer;
import com.valrato.cc.activity.BindMobilePhoneActivity;
import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.activity.OptionActivity;
import com.valrato.cc.activity.UserInfoActivity;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.fragment.PersonalHomepageFragmentTest;
import com.valrato.cc.util.DeviceUtil;
import com.valrato.live.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityRTest {
    /**
     * One server serves every test in the class, which is why each test signs up its own distinct
     * phone numbers.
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
     * Builds the chat straight from an intent naming the peer's id and name, with an empty icon;
     * setup runs create, start and resume.
     */
    static ChatActivityR openChat(Peer with) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivityR.class)
                .putExtra("targetId", with.userId).putExtra("toName", with.name).putExtra("toIcon", "");
        return Robolectric.buildActivity(ChatActivityR.class, intent).setup().get();
    }

    /** The feedback chat, as the settings screen opens it. */
    static ChatActivityR openFeedbackChat() {
        // Clicking rl_3 on settings records the started intent. That intent is then replayed to
        // build the chat, so the chat carries exactly the extras settings put in.
        OptionActivity settings = Robolectric.buildActivity(OptionActivity.class).setup().get();
        settings.findViewById(R.id.rl_3).performClick();
        return Robolectric.buildActivity(ChatActivityR.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /**
     * Types the text, presses send and waits until the adapter has exactly one more row. The count
     * is taken first so the wait cannot pass on rows already there. After each send, the input box
     * must be empty.
     */
    static void send(ChatActivityR chat, String text) {
        int before = chat.messageAdapter.getCount();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor(() -> chat.messageAdapter.getCount() == before + 1);
        assertEquals("", chat.inputEdit.getText().toString());
    }

    /**
     * Expects a Message whose content is a TextMessage; any other content kind throws
     * ClassCastException.
     */
    static String text(Object message) {
        return ((TextMessage) ((Message) message).getContent()).getContent();
    }

    /**
     * Renders the row with no convert view, so it shows what the adapter would draw now, and reads
     * the text in tv_chatcontent.
     */
    static String shown(ChatActivityR chat, int row) {
        View view = chat.messageAdapter.getView(row, null, chat.messageList);
        return ((TextView) view.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void sendsTextsAndAChartCardAndSeesTheAnswer() throws Exception {
        Peer b = Peer.signUp(server, "13900001102");
        String a = Peer.signUpApp(server, "13900001101");
        ChatActivityR chat = openChat(b);

        // A first chat: the notice must be agreed to before the input bar opens.
        chat.findViewById(R.id.tv_chat_open).performClick();
        TestServer.waitFor(() -> chat.readLayout.getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.ll_center).performClick();
        // the box unticks and ticks again
        chat.findViewById(R.id.ll_center).performClick();
        chat.findViewById(R.id.ll_center).performClick();
        // Once the notice is agreed, pressing tv_chat_open again shows the input bar instead of
        // the notice.
        chat.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> chat.readLayout.getVisibility() == View.GONE);
        chat.findViewById(R.id.tv_chat_open).performClick();
        TestServer.waitFor(() -> chat.bottomLayout.getVisibility() == View.VISIBLE);

        send(chat, "你好");
        send(chat, "在吗");
        // btn_file starts DocListActivity in "select_doc" mode. Its result is handed back by hand
        // with request code 1002, carrying the picked document's fields.
        chat.findViewById(R.id.btn_file).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(DocListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("select_doc", pick.getStringExtra("type"));
        shadowOf(chat).receiveResult(pick, 1002, new Intent().putExtra("id1", "31").putExtra("id2", "")
                .putExtra("description", "狮子座的星盘").putExtra("name", "小明").putExtra("constellation", "Leo"));
        // Two texts plus the chart card make three rows; the card is row 2 and must use view type
        // 8.
        TestServer.waitFor(() -> chat.messageAdapter.getCount() == 3);
        assertEquals("狮子座的星盘", shown(chat, 2));
        assertEquals(8, chat.messageAdapter.getItemViewType(2));

        // B holds the three, unread, in the order they were sent.
        assertEquals(3, b.unread());
        JSONArray conversations = b.conversations();
        assertEquals(1, conversations.length());
        assertEquals(a, conversations.getJSONObject(0).getString("targetId"));
        // latest lists messages newest first, so the expected arrays run in reverse send order:
        // chart, then "在吗", then "你好".
        JSONArray received = b.latest(a);
        String[] types = {"chart", "txt", "txt"};
        String[] texts = {"狮子座的星盘", "在吗", "你好"};
        for (int i = 0; i < 3; i++) {
            JSONObject content = received.getJSONObject(i).getJSONObject("content");
            assertEquals(texts[i], content.getString("content"));
            JSONObject extra = new JSONObject(content.getString("extra"));
            assertEquals(types[i], extra.getString("dataType"));
            assertEquals(a, extra.getString("fromId"));
        }
        // Only the card's extra carries itemId, taken from the picked document's id1 of "31".
        assertEquals("31", new JSONObject(received.getJSONObject(0).getJSONObject("content").getString("extra"))
                .getString("itemId"));

        // B's answer reaches the open chat, which reads it at once.
        b.sendText(a, "收到", "txt");
        // The chat is open, so the peer's text is appended live as row 3.
        TestServer.waitFor(() -> chat.messageAdapter.getCount() == 4);
        Message answer = (Message) chat.messageAdapter.getItem(3);
        assertEquals(Message.MessageDirection.RECEIVE, answer.getMessageDirection());
        assertEquals("收到", text(answer));
        assertEquals("收到", shown(chat, 3));
        // Receiving while the chat is open leaves the conversation's unread count at zero.
        assertEquals(0, RongIMClient.getInstance().getConversationList().get(0).getUnreadMessageCount());
    }

    @Test
    public void aFirstChatWithoutABoundPhoneOpensThePhoneBinding() throws Exception {
        Peer other = Peer.signUp(server, "13900001103");
        // Waits until ApiClient's check passes before the weibolog login is attempted.
        TestServer.waitFor(() -> ApiClient.getInstance().check());
        JSONObject[] account = new JSONObject[1];
        // Only success stores the account; fail and check do nothing, so a failed login makes the
        // wait below time out.
        ApiClient.getInstance().weibolog("weibo-1104", "token", new ApiCallback() {
            @Override
            public void success(JSONObject json) {
                account[0] = json;
            }

            @Override
            public void fail(String message) {
            }

            @Override
            public void check(String message) {
            }
        });
        TestServer.waitFor(() -> account[0] != null);
        // Makes the returned account the current one before the chat is opened.
        ApiClient.getInstance().refereshAccountData(account[0]);
        ChatActivityR chat = openChat(other);

        chat.findViewById(R.id.tv_chat_open).performClick();
        // The screen starts the binding asynchronously, so the wait peeks without consuming the
        // intent, which is then taken just below.
        TestServer.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent bind = shadowOf(chat).getNextStartedActivity();
        assertEquals(BindMobilePhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isReBind", false));
        // The input bar stays hidden when the chat sends the user to bind a phone.
        assertEquals(View.GONE, chat.bottomLayout.getVisibility());
    }

    @Test
    public void theFeedbackChatOpensAtOnceAndSendsTheDeviceWithTheText() throws Exception {
        Peer.signUpApp(server, "13900001107");
        ChatActivityR chat = openFeedbackChat();

        // The feedback chat needs no notice step, so the input bar is visible right after this
        // click.
        chat.findViewById(R.id.tv_chat_open).performClick();
        assertEquals(View.VISIBLE, chat.bottomLayout.getVisibility());
        send(chat, "闪退了");
        // A feedback text is sent as the device description, a newline and then the typed text.
        assertEquals(DeviceUtil.getHandSetInfo(chat) + "\n闪退了", text(chat.messageAdapter.getItem(0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSentMessageCarriesTheSendersAvatarAndItsRowShowsIt() throws Exception {
        // Native graphics mode makes bitmaps decode to real pixels, which the colour checks below
        // read; lookUpClasses is called first in this mode.
        NativeGraphics.lookUpClasses();
        Peer.signUpApp(server, "13900001111");
        ChatActivityR chat = openFeedbackChat();
        chat.findViewById(R.id.tv_chat_open).performClick();
        send(chat, "头像呢");

        // no avatar yet: the server's placeholder
        TextMessage sent = (TextMessage) ((Message) chat.messageAdapter.getItem(0)).getContent();
        String icon = new JSONObject(sent.getExtra()).getString("fromIcon");
        // The sender's fromIcon must point at an image the server serves in the placeholder grey.
        assertEquals(0xff9e9e9e, PersonalHomepageFragmentTest.served(icon));
        ImageView avatar = (ImageView) chat.messageAdapter.getView(0, null, chat.messageList).findViewById(R.id.iv_userhead);
        // The row loads its avatar asynchronously, so the colour shown is polled.
        TestServer.waitFor(() -> PersonalHomepageFragmentTest.shown(avatar) == 0xff9e9e9e);
    }

    @Test
    public void pullingDownLoadsTheOlderMessages() throws Exception {
        Peer other = Peer.signUp(server, "13900001105");
        String me = Peer.signUpApp(server, "13900001106");
        // All 25 texts are sent before the chat opens. The chat first loads the newest 20, which
        // puts "第6条" at row 0 and "第25条" at row 19.
        for (int i = 1; i <= 25; i++) {
            other.sendText(me, "第" + i + "条", "txt");
        }
        ChatActivityR chat = openChat(other);
        assertEquals(20, chat.messageAdapter.getCount());
        assertEquals("第6条", text(chat.messageAdapter.getItem(0)));
        assertEquals("第25条", text(chat.messageAdapter.getItem(19)));

        ((PullToRefreshLayout) chat.findViewById(R.id.message_refresh_view)).setAutoRefersh();
        TestServer.waitFor(() -> chat.messageAdapter.getCount() == 25);
        assertEquals("第1条", text(chat.messageAdapter.getItem(0)));
        assertEquals("第6条", text(chat.messageAdapter.getItem(5)));
    }

    @Test
    public void aMessageOfAnUnknownKindAsksForAnUpdate() throws Exception {
        Peer other = Peer.signUp(server, "13900001112");
        String me = Peer.signUpApp(server, "13900001113");
        // "gift" is a data type the chat shows only as the upgrade notice, not as its text.
        other.sendText(me, "送你一份礼物", "gift");
        ChatActivityR chat = openChat(other);
        assertEquals(1, chat.messageAdapter.getCount());
        assertEquals("版本过低，此消息不能显示，请升级", shown(chat, 0));
    }

    @Test
    public void anEmojiIsPutInDeletedWholeAndSent() throws Exception {
        Peer.signUpApp(server, "13900001108");
        ChatActivityR chat = openFeedbackChat();
        chat.findViewById(R.id.tv_chat_open).performClick();

        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        assertEquals(View.VISIBLE, chat.faceContainer.getVisibility());
        ViewPager pager = (ViewPager) chat.findViewById(R.id.vPager);
        // Page 0 of vPager is instantiated straight from the pager's adapter to reach its grid of
        // emojis.
        GridView page = (GridView) ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.gridview);
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 1);
        assertEquals("[ee_1][ee_2]", chat.inputEdit.getText().toString());
        // Item 20 removes the last emoji code as a whole, leaving "[ee_1]" rather than a cut-off
        // code.
        page.performItemClick(null, 20, 20);
        assertEquals("[ee_1]", chat.inputEdit.getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor(() -> chat.messageAdapter.getCount() == 1);
        // Sent through the feedback chat, so the device prefix and a newline come before the emoji
        // code.
        assertTrue(text(chat.messageAdapter.getItem(0)).endsWith("\n[ee_1]"));
    }

    @Test
    public void theTitleButtonOpensTheOthersProfile() throws Exception {
        Peer other = Peer.signUp(server, "13900001109");
        Peer.signUpApp(server, "13900001110");
        ChatActivityR chat = openChat(other);
        // tv_app_share here starts UserInfoActivity for the peer. The profile name arrives from
        // the server, so it is polled.
        chat.findViewById(R.id.tv_app_share).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        TextView name = (TextView) page.findViewById(R.id.tv_myself_name);
        TestServer.waitFor(() -> other.name.equals(name.getText().toString()));
    }
}
