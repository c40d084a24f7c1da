/*
 * Tests the profile list screen: editing, searching and deleting rows, listing a profile added
 * without an own profile, and opening a chart from a row reached through the home tab. listOf
 * signs up a fresh account, creates an own profile and two others, opens the list and waits for
 * the last of them to appear. The form steps are reused from AddDocActivityTest. names reads what
 * the adapter holds and stored reads what the local Item3 table holds, so tests can check both
 * sides of a change.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.type;
import static com.valrato.cc.activity.People.next;
import static com.valrato.cc.activity.People.row;
import static com.valrato.cc.activity.People.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.TestServer;
import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.model.Item3;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DocSwiftListActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A signed-in user with an own profile and two others, and the list the home tab opens. */
    private static DocSwiftListActivity listOf(String phone) throws Exception {
        People.signUp(server, phone);
        People.profile("我", "00self", 1991);
        People.profile("周一", "10love", 1990);
        People.profile("周二", "20friend", 1988);
        DocSwiftListActivity list = AddDocActivityTest.openList();
        // 周二 is the last profile created, and the test waits for its row before returning the
        // list.
        TestServer.waitFor(() -> row(list.swipeListView, "周二") != null);
        return list;
    }

    private static List<String> names(DocSwiftListActivity list) {
        List<String> names = new ArrayList<>();
        for (Item3 item : list.adapter.getItem3s()) {
            names.add(item.name);
        }
        return names;
    }

    private static Item3 stored(DocSwiftListActivity list, String name) {
        try {
            // DbException is a checked exception, so it is rethrown as an AssertionError. That
            // lets stored be called from lambdas such as the waitFor conditions without handling
            // it.
            return list.othersItemDb.findFirst(Selector.from(Item3.class).where("name", "=", name));
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aProfileAddedWithNoOwnProfileIsListed() throws Exception {
        // This account has no 00self profile, only 周一.
        People.signUp(server, "13900000715");
        People.profile("周一", "10love", 1990);
        DocSwiftListActivity list = AddDocActivityTest.openList();
        TestServer.waitFor(() -> row(list.swipeListView, "周一") != null);

        click(list, R.id.bt_add_doc);
        AddDocActivity add = next(list, AddDocActivity.class);
        AddDocActivityTest.name(add, "周二", 2);
        AddDocActivityTest.born(add, 1988, 6, 15, 9, 30);
        AddDocActivityTest.placeOnTheWheels(add);
        AddDocActivityTest.save(list, add);
        TestServer.waitFor(() -> row(list.swipeListView, "周二") != null);
        // Adding to a list that has no own profile must keep the profiles already shown.
        assertTrue(names(list).contains("周一"));
    }

    @Test
    public void editsAProfile() throws Exception {
        DocSwiftListActivity list = listOf("13900000711");
        row(list.swipeListView, "周一").findViewById(R.id.item_modify).performClick();
        AddDocActivity edit = next(list, AddDocActivity.class);
        assertEquals("修改档案", text(edit, R.id.tv_app_title));
        // The form opens filled from the stored profile, with its birth shown as yyyy/MM/dd HH:mm.
        assertEquals("1990/06/15 09:30", text(edit, R.id.tv_add_birth));

        AddDocActivityTest.name(edit, "周一一", 1);
        AddDocActivityTest.save(list, edit);
        TestServer.waitFor(() -> row(list.swipeListView, "周一一") != null);
        // The old name must be gone, which shows the edit replaced the row rather than adding
        // another.
        assertFalse(names(list).contains("周一"));
    }

    @Test
    public void findsAProfileBySearch() throws Exception {
        DocSwiftListActivity list = listOf("13900000712");
        // Among the three names, "二" occurs only in 周二.
        type(list, R.id.et_doc_search, "二");
        click(list, R.id.iv_doc_search);
        TestServer.waitFor(() -> names(list).size() == 1);
        assertEquals("周二", names(list).get(0));
    }

    @Test
    public void deletesAProfileAfterConfirming() throws Exception {
        DocSwiftListActivity list = listOf("13900000713");
        // The own profile's row hides its delete button.
        assertEquals(View.GONE, row(list.swipeListView, "我").findViewById(R.id.item_delete).getVisibility());

        row(list.swipeListView, "周二").findViewById(R.id.item_delete).performClick();
        // The delete tap only asks for confirmation, so 周二 stays listed until the dialog is
        // answered.
        assertTrue(list.confirmDialog.isShowing());
        assertTrue(names(list).contains("周二"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // The adapter drops the row at once. The local table is checked afterwards with a wait,
        // and the server after that.
        assertFalse(names(list).contains("周二"));
        TestServer.waitFor(() -> stored(list, "周二") == null);

        Accounts.Answer all = new Accounts.Answer();
        Accounts.api().getAllDoc(all);
        assertFalse(all.await().json.toString().contains("周二"));
    }

    @Test
    public void theHomeTabsProfileRowOpensAChart() throws Exception {
        People.signUp(server, "13900000714");
        People.profile("我", "00self", 1991);
        People.profile("周三", "10love", 1990);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        // The second child of tbv_main is tapped first, and rl_add_doc on that tab opens the
        // profile list.
        click(main, R.id.rl_add_doc);
        // The own profile isn't on this device yet: it is fetched first, then the list opens.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DocSwiftListActivity list = next(main, DocSwiftListActivity.class);
        TestServer.waitFor(() -> row(list.swipeListView, "周三") != null);

        View row = row(list.swipeListView, "周三");
        list.swipeListView.performItemClick(row, list.swipeListView.getPositionForView(row), 0);
        Intent chart = Accounts.started(list, ChartActivity.class);
        // The chart is opened with the itemId of the tapped profile as stored on the device.
        assertEquals(stored(list, "周三").itemId, chart.getStringExtra("itemId"));
    }
}
