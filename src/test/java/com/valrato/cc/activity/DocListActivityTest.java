/*
 * Opens the profile picker in several of its modes against the test server. In "select_doc" mode,
 * tapping a row and confirming finishes the picker with result code 1002 and a chart link, a title
 * and a description. In "select_doc2" mode, the ids already in use come in through "id", and the
 * new pair goes back as comma-joined ids. A search narrows the rows by name. The recent tab orders
 * the user's own profile first, then the last picked, then the rest by relation. Rows arrive from
 * the server, so every test waits for them before it taps.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.People.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valrato.cc.TestServer;
import com.valrato.cc.model.Item3;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DocListActivityTest {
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
    public void picksAProfileForAChart() throws Exception {
        People.signUp(server, "13900000721");
        People.profile("我", "00self", 1991);
        People.profile("吴三", "10love", 1989);
        // As a chat asks for a chart to send.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DocListActivity.class)
                .putExtra("type", "select_doc").putExtra("count", 2);
        DocListActivity picker = Robolectric.buildActivity(DocListActivity.class, pick).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.itemList);
        TestServer.waitFor(() -> row(rows, "吴三") != null);

        row(rows, "吴三").findViewById(R.id.rl_doc_item).performClick();
        click(picker, R.id.rl_circle_add);

        assertEquals(1002, shadowOf(picker).getResultCode());
        Intent chart = shadowOf(picker).getResultIntent();
        assertTrue(chart.getStringExtra("dataUrl").startsWith("chart://"));
        assertEquals("吴三", chart.getStringExtra("title"));
        assertEquals("吴三的星盘", chart.getStringExtra("description"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void picksANewPairForASynastryChart() throws Exception {
        People.signUp(server, "13900000722");
        People.profile("我", "00self", 1991);
        People.profile("郑一", "10love", 1989);
        People.profile("郑二", "20friend", 1987);
        // The profile list caches them on this device, as before any chart is opened.
        DocSwiftListActivity cached = AddDocActivityTest.openList();
        TestServer.waitFor(() -> row(cached.swipeListView, "郑二") != null);
        String self = null, one = null, two = null;
        for (Item3 item : cached.adapter.getItem3s()) {
            if ("我".equals(item.name)) self = item.itemId;
            if ("郑一".equals(item.name)) one = item.itemId;
            if ("郑二".equals(item.name)) two = item.itemId;
        }

        // As the chart of 郑一 and 郑二 asks for another pair: 郑二 is let go and the user's own is picked.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DocListActivity.class)
                .putExtra("type", "select_doc2").putExtra("id", one + "," + two);
        DocListActivity picker = Robolectric.buildActivity(DocListActivity.class, pick).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.itemList);
        TestServer.waitFor(() -> row(rows, "郑二") != null && row(rows, "我") != null);
        // Tapping a profile that is already picked takes it out of the pair.
        row(rows, "郑二").findViewById(R.id.rl_doc_item).performClick();
        // The user's own profile fills the place that was freed.
        row(rows, "我").findViewById(R.id.rl_doc_item).performClick();
        click(picker, R.id.rl_circle_add);

        assertEquals(1002, shadowOf(picker).getResultCode());
        String ids = shadowOf(picker).getResultIntent().getStringExtra("id");
        // The order of the two ids is not fixed, so either order is accepted.
        assertTrue(ids, ids.equals(self + "," + one) || ids.equals(one + "," + self));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void opensTheSynastryPickWithoutAnOwnProfile() throws Exception {
        People.signUp(server, "13900000725");
        People.profile("郑三", "10love", 1989);
        DocSwiftListActivity cached = AddDocActivityTest.openList();
        TestServer.waitFor(() -> row(cached.swipeListView, "郑三") != null);

        // There is no "id" extra and no own profile; the test passes if the picker still lists the
        // other profile.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DocListActivity.class).putExtra("type", "select_doc2");
        DocListActivity picker = Robolectric.buildActivity(DocListActivity.class, pick).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.itemList);
        TestServer.waitFor(() -> row(rows, "郑三") != null);
    }

    @Test
    public void findsAProfileBySearchAndPicksIt() throws Exception {
        People.signUp(server, "13900000723");
        People.profile("我", "00self", 1991);
        People.profile("吴一", "10love", 1989);
        People.profile("陈二", "20friend", 1987);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DocListActivity.class).putExtra("type", "select_doc");
        DocListActivity picker = Robolectric.buildActivity(DocListActivity.class, pick).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.itemList);
        TestServer.waitFor(() -> row(rows, "陈二") != null);

        ((EditText) rows.findViewById(R.id.et_doc_search)).setText("陈");
        picker.searchButton.performClick();
        // The wait is on a non-matching row disappearing, because the rows that match were already
        // on screen.
        TestServer.waitFor(() -> row(rows, "吴一") == null);
        row(rows, "陈二").findViewById(R.id.rl_doc_item).performClick();
        click(picker, R.id.rl_circle_add);

        assertEquals(1002, shadowOf(picker).getResultCode());
        assertEquals("陈二", shadowOf(picker).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void theRecentTabListsTheUsersOwnFirstThenThePickedThenByRelation() throws Exception {
        People.signUp(server, "13900000724");
        People.profile("我", "00self", 1991);
        People.profile("周一", "10love", 1989);
        People.profile("周二", "20friend", 1987);
        // Nothing is cached on this device yet: the list syncs the user's own profile, then the others.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DocListActivity.class).putExtra("type", "select_doc");
        DocListActivity picker = Robolectric.buildActivity(DocListActivity.class, pick).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.itemList);
        TestServer.waitFor(() -> row(rows, "周二") != null);

        click(picker, R.id.tv_add_recent);
        // The order is own profile first, then "10love" before "20friend".
        assertEquals(Arrays.asList("我", "周一", "周二"), names(picker));
        // The rows are laid out again in the new order before the user taps one.
        TestServer.waitFor(() -> row(rows, "周二") == rows.getChildAt(rows.getChildCount() - 1));
        row(rows, "周二").findViewById(R.id.rl_doc_item).performClick();
        click(picker, R.id.tv_add_recent);
        // After the second profile is picked it moves ahead of the first, while the own profile
        // stays first.
        assertEquals(Arrays.asList("我", "周二", "周一"), names(picker));
    }

    /**
     * Reads the names from the adapter's list rather than from visible rows, so it reports the
     * whole order even when rows are off screen.
     */
    private static List<String> names(DocListActivity list) {
        List<String> names = new ArrayList<>();
        for (Item3 item : list.itemAdapter.getTips()) {
            names.add(item.name);
        }
        return names;
    }
}
