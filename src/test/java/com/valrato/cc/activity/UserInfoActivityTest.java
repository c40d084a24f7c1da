/*
 * Tests another user's page and the lists reached from it and from the home tab: following and
 * fans with their counts, the block list, private chat, entering a host's room, influence and
 * paging. Several People.Device accounts are made first, and the last account signed up is the one
 * the app acts as. page opens a user's page the way a list would, and homeTab waits until the home
 * tab shows the expected follow count. Results are read from screens, from the chat database or
 * from the server.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.People.next;
import static com.valrato.cc.activity.People.row;
import static com.valrato.cc.activity.People.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.pulltorefresh.PullToRefreshLayoutTest;
import com.valrato.cc.TestServer;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.model.ChatRecord;
import com.valrato.cc.rong.chat.ChatActivityR;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Another user's page, as a list opens it. */
    static UserInfoActivity page(String userId) {
        // Only the id is passed, with no isSelf flag, so the page treats the user as someone else.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", userId);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // Lets the page's pending loads finish before the caller reads it.
        People.settled();
        return page;
    }

    /** The home tab of the signed-in user, once its counts have come. */
    private static MainActivity homeTab(String follows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        // The count is compared as text, for example "2" after following two users.
        TestServer.waitFor(() -> follows.equals(text(main, R.id.tv_person_follow)));
        return main;
    }

    @Test
    public void followsAndUnfollowsWithTheCounts() throws Exception {
        People.Device b = new People.Device(server, "13900000801", "星河旅人");
        People.Device c = new People.Device(server, "13900000802", "月光");
        // This account is the one following B and C, and its stored user name is what B's fan list
        // must show.
        People.signUp(server, "13900000803");
        String me = AppConfig.var("userName");

        for (People.Device user : new People.Device[]{b, c}) {
            UserInfoActivity page = page(user.userId);
            click(page, R.id.tv_info_focus);
            // following turns true only once the server confirms, and the button then reads
            // "取消关注".
            TestServer.waitFor(() -> page.following);
            assertEquals("取消关注", text(page, R.id.tv_info_focus));
        }

        // B's page counts A among its fans and lists A on the fans tab.
        UserInfoActivity bPage = page(b.userId);
        assertEquals("1", text(bPage, R.id.tv_person_funs));
        click(bPage, R.id.rl_preson_1);
        // The fans tab loads its list in a fragment, so the row is looked up in that fragment's
        // view.
        ListView fans = (ListView) bPage.funsFragment.getView().findViewById(R.id.lv_follow_list);
        TestServer.waitFor(() -> row(fans, me) != null);

        // A's home tab shows two follows; from that list A unfollows C and the count drops.
        MainActivity main = homeTab("2");
        click(main, R.id.rl_preson_3);
        UserFollowAndFunsActivity follows = next(main, UserFollowAndFunsActivity.class);
        ListView rows = (ListView) follows.findViewById(R.id.lv_follow_list);
        TestServer.waitFor(() -> row(rows, "月光") != null);
        // A selected focus icon marks a followed user, so clicking it unfollows and clears the
        // selection.
        assertTrue(row(rows, "月光").findViewById(R.id.iv_user_focus).isSelected());
        row(rows, "月光").findViewById(R.id.iv_user_focus).performClick();
        TestServer.waitFor(() -> !row(rows, "月光").findViewById(R.id.iv_user_focus).isSelected());
        // A freshly opened page of C reads its fan count from the server and shows "0".
        assertEquals("0", text(page(c.userId), R.id.tv_person_funs));
        homeTab("1");
    }

    @Test
    public void blacklistsAUserAndUnblocks() throws Exception {
        People.Device b = new People.Device(server, "13900000811", "黑子");
        People.signUp(server, "13900000812");

        UserInfoActivity page = page(b.userId);
        // The settings icon opens the block dialog; the button pressed here adds the user to the
        // block list that the options screen shows next.
        click(page, R.id.iv_set_up);
        assertTrue(page.blacklistDialog.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        TestServer.waitFor(() -> !page.blacklistDialog.isShowing());

        OptionActivity options = Accounts.open(OptionActivity.class, null);
        click(options, R.id.rl_9);
        UserBlockActivity blocked = next(options, UserBlockActivity.class);
        ListView rows = (ListView) blocked.findViewById(R.id.lv_user_block);
        TestServer.waitFor(() -> row(rows, "黑子") != null);
        row(rows, "黑子").findViewById(R.id.tv_item_user_block).performClick();
        // Removing a row empties the screen's own list before the toast confirms it.
        TestServer.waitFor(() -> blocked.blockedUsers.isEmpty());
        Accounts.awaitToast("已移出黑名单");

        // A fresh block screen loads from the server, so an empty list there shows the removal was
        // saved, and the screen stays open even with nothing to show.
        UserBlockActivity again = Accounts.open(UserBlockActivity.class, null);
        People.settled();
        assertTrue(again.blockedUsers.isEmpty());
        assertNull(row((ListView) again.findViewById(R.id.lv_user_block), "黑子"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void opensAChatAndKeepsItsThread() throws Exception {
        People.Device b = new People.Device(server, "13900000813", "星语");
        People.signUp(server, "13900000814");
        UserInfoActivity page = page(b.userId);
        click(page, R.id.tv_info_chat);
        Intent chat = Accounts.started(page, ChatActivityR.class);
        assertEquals(b.userId, chat.getStringExtra("targetId"));
        assertEquals("星语", chat.getStringExtra("toName"));
        // Opening the chat stores a thread record for B's id, named "星语" and typed "person".
        ChatRecord thread = DbCacheManager.getChatDb().findFirst(Selector.from(ChatRecord.class).where("fromId", "=", b.userId));
        assertEquals("星语", thread.getThreadName());
        assertEquals("person", thread.getData_type());
    }

    @Test
    public void entersTheLiveRoomOfAHost() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900000815");
        host.hostRoom("今晚聊星盘");
        People.signUp(server, "13900000816");
        UserInfoActivity page = page(host.userId);
        click(page, R.id.tv_zhibojian);
        // Entering a room is asynchronous, so the test waits for a start before reading it.
        TestServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent room = Accounts.started(page, RoomChatActivity.class);
        assertEquals(host.roomId, room.getStringExtra("roomId"));
    }

    @Test
    public void anotherUsersPageShowsTheirInfluence() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900000817");
        host.hostRoom("星盘夜话");
        RoomPeer viewer = RoomPeer.signUp(server, "13900000818");
        // The charge order is marked paid on the server so the viewer has diamonds to spend on a
        // gift to the host.
        server.setPaid(viewer.call("/pay/charge", "channel=alipay&type=diamond_30").getString("order_no"));
        viewer.call("/gift/send", "roomId=" + host.roomId + "&staffId=" + host.userId + "&giftId=3");
        // A third account signs up so the host's page is seen by someone else.
        People.signUp(server, "13900000819");

        UserInfoActivity page = page(host.userId);
        assertEquals(host.name, text(page, R.id.tv_myself_name));
        assertEquals(R.drawable.biaoqian_vip_grey,
                shadowOf(((ImageView) page.findViewById(R.id.iv_vip_tip)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_astro).getVisibility());
        assertEquals("双鱼", text(page, R.id.tv_user_tag));
        // After that one gift the host's influence reads "50" at level "P1", and the influence
        // list header repeats both values.
        assertEquals("50", text(page, R.id.tv_person_influence));
        assertEquals("P1", text(page, R.id.tv_person_level));

        // The influence tab is the one the page opens on.
        ListView influence = (ListView) page.findViewById(R.id.lv_influence);
        TestServer.waitFor(() -> row(influence, viewer.name + " 送出皇冠") != null);
        assertEquals("50", ((TextView) influence.findViewById(R.id.tv_influence_header_score)).getText().toString());
        assertEquals("当前影响力等级为P1", ((TextView) influence.findViewById(R.id.tv_influence_header_level)).getText().toString());
    }

    @Test
    public void theFollowsListLoadsItsNextPageWhenPulledUp() throws Exception {
        People.Device b = new People.Device(server, "13900000820", "追星人");
        // Makes 21 accounts for B to follow, with numbers 13900000911 to 13900000931 and names
        // "关注1" to "关注21".
        for (int i = 1; i <= 21; i++) {
            b.post("/follow/add", "id=" + new People.Device(server, "139000009" + (10 + i), "关注" + i).userId);
        }
        People.signUp(server, "13900000821");
        UserInfoActivity page = page(b.userId);
        click(page, R.id.rl_preson_3);
        ListView rows = (ListView) page.followFragment.getView().findViewById(R.id.lv_follow_list);
        TestServer.waitFor(() -> row(rows, "关注21") != null);
        // The first page holds 20 rows, newest first, so "关注21" is shown and "关注1", the oldest, is
        // not.
        assertEquals(20, rows.getAdapter().getCount());
        assertNull(row(rows, "关注1"));

        // At the bottom of the page the user pulls up, and the page older than the last row loads.
        page.findViewById(R.id.pull_scrollview).scrollTo(0, 100000);
        PullToRefreshLayoutTest.drag(page.refreshLayout, -2000);
        TestServer.waitFor(() -> row(rows, "关注1") != null);
        // The one remaining follow is appended, so the count becomes 21 rather than being replaced
        // by a page of one.
        assertEquals(21, rows.getAdapter().getCount());
    }

    @Test
    public void anotherTabReplacesTheListShown() throws Exception {
        People.Device b = new People.Device(server, "13900000824", "换页人");
        People.signUp(server, "13900000825");
        UserInfoActivity page = page(b.userId);
        click(page, R.id.rl_preson_1);
        // The container keeps only one list, so opening the fans tab removes the influence list
        // that was shown first.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_fragment_topic)).getChildCount());
        assertNull(page.findViewById(R.id.lv_influence));
    }
}
