/*
 * Drives the profile form through Robolectric against a local AppServer that is started once for
 * the class. Each test signs up its own phone number, opens the profile list, taps through the
 * name, birthday, place and time-zone screens, and saves. The helpers name, born, placeOnTheWheels
 * and save each open a sub-screen from the form, act on it and pass its result back with answer,
 * so they must be called while the form is still open. Results are checked in three places: the
 * form's texts and toasts, the local Item3 table behind the list, and the server's getAllDoc
 * answer.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.type;
import static com.valrato.cc.activity.People.answer;
import static com.valrato.cc.activity.People.next;
import static com.valrato.cc.activity.People.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.db.sqlite.Selector;
import com.valrato.cc.NativeGraphics;
import com.valrato.cc.TestServer;
import com.valrato.cc.astro.RegionData;
import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.fragment.PersonalHomepageFragmentTest;
import com.valrato.cc.model.Item3;
import com.valrato.cc.view.wheelview.WheelView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AddDocActivityTest {
    /**
     * One server is shared by all tests. Tests stay independent only because each signs up a
     * different phone number.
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

    /** The profile list as the home tab opens it. */
    static DocSwiftListActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocSwiftListActivity.class);
        DocSwiftListActivity list = Robolectric.buildActivity(DocSwiftListActivity.class,
                intent.putExtra("from", "PersonalHomeFragment")).setup().get();
        People.settled();
        return list;
    }

    /** Types a name and taps a relation on the name screen. */
    static void name(AddDocActivity add, String name, int relation) {
        click(add, R.id.rl_add_msg1);
        AddDocNameActivity names = next(add, AddDocNameActivity.class);
        type(names, R.id.et_add_name, name);
        AdapterView<?> grid = (AdapterView<?>) names.findViewById(R.id.gv_add_relation);
        // The relation is a grid position, and it is passed as both the position and the item id.
        grid.performItemClick(null, relation, relation);
        answer(add, names);
    }

    /** Turns the birthday wheels and confirms. */
    static void born(AddDocActivity add, int year, int month, int day, int hour, int minute) {
        click(add, R.id.rl_add_msg3);
        // The year wheel is zero-based from 1900, and the month and day wheels from 1, while hour
        // and minute index from 0. For 1990-05-03 08:30 the wheels are set to year 90, month 4,
        // day 2, hour 8 and minute 30.
        AddBirthdayActivity birthday = next(add, AddBirthdayActivity.class);
        ((WheelView) birthday.findViewById(R.id.wheelView_year)).setCurrentItem(year - 1900);
        ((WheelView) birthday.findViewById(R.id.wheelView_month)).setCurrentItem(month - 1);
        ((WheelView) birthday.findViewById(R.id.wheelView_day)).setCurrentItem(day - 1);
        ((WheelView) birthday.findViewById(R.id.wheelView_hour)).setCurrentItem(hour);
        ((WheelView) birthday.findViewById(R.id.wheelView_minute)).setCurrentItem(minute);
        click(birthday, R.id.tv_wheel_save);
        answer(add, birthday);
    }

    /** Takes the birth place the place wheels show first. */
    static void placeOnTheWheels(AddDocActivity add) {
        click(add, R.id.rl_add_msg4);
        AddPlaceActivity place = next(add, AddPlaceActivity.class);
        click(place, R.id.tv_wheel_save);
        answer(add, place);
    }

    /** Saves the form and hands the saved profile back to the list. */
    static void save(DocSwiftListActivity list, AddDocActivity add) {
        click(add, R.id.tv_add_save);
        // Saving goes through the server, so the test waits until the form finishes before passing
        // its result to the list.
        TestServer.waitFor(add::isFinishing);
        answer(list, add);
    }

    @Test
    public void addsTwoProfilesFromTheWheelAndTheSearch() throws Exception {
        People.signUp(server, "13900000701");
        DocSwiftListActivity list = openList();

        // The first: born in Shanghai, picked on the province and city wheels; Japan's time zone.
        click(list, R.id.bt_add_doc);
        AddDocActivity add = next(list, AddDocActivity.class);
        name(add, "林一", 1);
        click(add, R.id.tv_add_sex_m);
        born(add, 1990, 5, 3, 8, 30);
        click(add, R.id.rl_add_msg4);
        AddPlaceActivity place = next(add, AddPlaceActivity.class);
        ((WheelView) place.findViewById(R.id.wheelView_province)).setCurrentItem(RegionData.getProvinceList().indexOf("上海"));
        // The province wheel is set to the index of 上海 in RegionData's province list, so the
        // chosen place follows that list rather than a fixed position.
        click(place, R.id.tv_wheel_save);
        answer(add, place);
        // Once birth date and place are both set, the form's label line starts with 太阳, the Sun.
        assertTrue(text(add, R.id.tv_add_doc_lable).startsWith("太阳"));
        click(add, R.id.tv_add_pro);
        click(add, R.id.rl_add_msg7);
        AddTimeZoneActivity zones = next(add, AddTimeZoneActivity.class);
        // The zone is found by its label in RegionData's time-zone list and tapped at that
        // position. It is expected to be saved as "-9", since east zones are negative.
        int japan = Arrays.asList(RegionData.getTimezoneList()).indexOf("[东9] Japan");
        ((ListView) zones.findViewById(R.id.lv_time_zone)).performItemClick(null, japan, japan);
        answer(add, zones);
        save(list, add);

        // The second: born in Hangzhou, found by the place search, which brings its own time zone.
        click(list, R.id.bt_add_doc);
        add = next(list, AddDocActivity.class);
        name(add, "林二", 2);
        born(add, 1985, 11, 20, 23, 5);
        click(add, R.id.rl_add_msg4);
        place = next(add, AddPlaceActivity.class);
        // ll_top opens the place search from the place screen.
        click(place, R.id.ll_top);
        AddSearchPlaceActivity search = next(place, AddSearchPlaceActivity.class);
        type(search, R.id.et_search, "杭州");
        click(search, R.id.tv_search);
        ListView found = (ListView) search.findViewById(R.id.place_search_result);
        // Search results arrive asynchronously, and the result list has no adapter until the first
        // answer comes back.
        TestServer.waitFor(() -> found.getAdapter() != null);
        found.performItemClick(null, 0, 0);
        // With two screens open, results are passed back innermost first: the search to the place
        // screen, then the place screen to the form.
        answer(place, search);
        answer(add, place);
        save(list, add);

        Accounts.Answer all = new Accounts.Answer();
        Accounts.api().getAllDoc(all);
        JSONArray docs = all.await().json.getJSONArray("item");
        assertEquals(2, docs.length());
        // The two profiles are told apart by name rather than by their position in the answer.
        JSONObject first = docs.getJSONObject(0).getString("name").equals("林一") ? docs.getJSONObject(0) : docs.getJSONObject(1);
        JSONObject second = first == docs.getJSONObject(0) ? docs.getJSONObject(1) : docs.getJSONObject(0);
        assertEquals("m", first.getString("sex"));
        // Japan's zone was picked by hand. Hangzhou's "-8" came with the search result, because no
        // zone was set for the second profile.
        assertEquals("-9", first.getString("timezone"));
        assertTrue(second.getString("place").contains("杭州"));
        assertEquals("-8", second.getString("timezone"));

        // Both are listed with their sun, moon and rising signs where profiles are picked.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DocListActivity.class).putExtra("type", "select_doc");
        DocListActivity picker = Robolectric.buildActivity(DocListActivity.class, pick).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.itemList);
        for (String name : new String[]{"林一", "林二"}) {
            TestServer.waitFor(() -> People.row(rows, name) != null);
            String label = ((TextView) People.row(rows, name).findViewById(R.id.tv_lable)).getText().toString();
            // The label must be 日, 月 and 升, each followed by exactly one character: the sun, moon
            // and rising sign names.
            assertTrue(label, label.matches("日.月.升."));
        }
    }

    @Test
    public void aPlaceSearchFindingNothingClearsTheEarlierResults() throws Exception {
        People.signUp(server, "13900000708");
        DocSwiftListActivity list = openList();
        click(list, R.id.bt_add_doc);
        AddDocActivity add = next(list, AddDocActivity.class);
        click(add, R.id.rl_add_msg4);
        AddPlaceActivity place = next(add, AddPlaceActivity.class);
        click(place, R.id.ll_top);
        AddSearchPlaceActivity search = next(place, AddSearchPlaceActivity.class);
        type(search, R.id.et_search, "杭州");
        click(search, R.id.tv_search);
        ListView found = (ListView) search.findViewById(R.id.place_search_result);
        TestServer.waitFor(() -> found.getAdapter() != null);

        // The first search's rows are still shown at this point. The nonsense query must empty
        // placeResults and, with it, the list view.
        type(search, R.id.et_search, "无此地方");
        click(search, R.id.tv_search);
        TestServer.waitFor(() -> search.placeResults.isEmpty());
        assertEquals(0, found.getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureUploadedForTheProfileIsItsIcon() throws Exception {
        // Native graphics mode decodes and draws real pixels, which the colour check on the icon
        // relies on. NativeGraphics.lookUpClasses runs first.
        NativeGraphics.lookUpClasses();
        People.signUp(server, "13900000749");
        DocSwiftListActivity list = openList();
        click(list, R.id.bt_add_doc);
        AddDocActivity add = next(list, AddDocActivity.class);
        name(add, "林六", 1);
        born(add, 1990, 5, 3, 8, 30);
        placeOnTheWheels(add);
        click(add, R.id.iv_add_doc_sun);
        // The photo is picked and cropped on the upload screen that the icon tap opened, and that
        // screen's result is passed back to the form.
        answer(add, SelfImageUploadActivityTest.pickAndCrop(Accounts.started(add, SelfImageUploadActivity.class)));
        ImageView sun = (ImageView) add.findViewById(R.id.iv_add_doc_sun);
        // The icon updates asynchronously, so the wait ends only when its shown pixels are near
        // red.
        TestServer.waitFor(() -> PersonalHomepageFragmentTest.near(PersonalHomepageFragmentTest.shown(sun), Color.RED));
        save(list, add);

        Accounts.Answer all = new Accounts.Answer();
        Accounts.api().getAllDoc(all);
        String icon = all.await().json.getJSONArray("item").getJSONObject(0).getString("iconUrl");
        // The saved profile points at an http URL on the server, and fetching that URL returns
        // content.
        assertTrue(icon, icon.startsWith("http"));
        assertTrue(TestServer.get(icon).length() > 0);
    }

    @Test
    public void aProfileWithNoNameIsRefused() throws Exception {
        People.signUp(server, "13900000702");
        DocSwiftListActivity list = openList();
        click(list, R.id.bt_add_doc);
        AddDocActivity add = next(list, AddDocActivity.class);
        // A birth date is set, 29 February of the leap year 1992, so the name is the only missing
        // field.
        born(add, 1992, 2, 29, 12, 0);

        click(add, R.id.tv_add_save);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        click(add, R.id.rl_add_msg1);
        AddDocNameActivity names = next(add, AddDocNameActivity.class);
        // A name made only of spaces is also refused, on the name screen itself, whose confirm
        // button is tv_app_share. That screen stays open.
        type(names, R.id.et_add_name, "   ");
        click(names, R.id.tv_app_share);
        assertEquals("名字不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(names.isFinishing());
    }

    @Test
    public void offlineAProfileLivingWhereTheDeviceIsIsKeptOnTheDevice() throws Exception {
        // The property supplies the device location as longitude, latitude and place name. It is
        // cleared in the finally block so later tests do not see it.
        System.setProperty("baidu.location", "121.47,31.23,上海市");
        try {
            People.signUp(server, "13900000703");
            DocSwiftListActivity list = openList();
            click(list, R.id.bt_add_doc);
            AddDocActivity add = next(list, AddDocActivity.class);
            name(add, "林三", 1);
            born(add, 1990, 5, 3, 8, 30);
            placeOnTheWheels(add);
            click(add, R.id.rl_add_msg5);
            NowPlaceSelectActivity now = next(add, NowPlaceSelectActivity.class);
            // item1 picks the current location as the place of residence.
            click(now, R.id.item1);
            answer(add, now);
            assertEquals("现居地为当前所在地", text(add, R.id.tv_add_nowplace));

            ConnectivityManager net = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = net.getActiveNetworkInfo();
            // The network is cut only for the save. The earlier state is kept in online so it can
            // be restored afterwards.
            shadowOf(net).setActiveNetworkInfo(null);
            click(add, R.id.tv_add_save);
            assertEquals("档案已创建.", ShadowToast.getTextOfLatestToast());
            assertTrue(add.isFinishing());
            Item3 kept = list.othersItemDb.findFirst(Selector.from(Item3.class).where("name", "=", "林三"));
            // Saved offline, the profile never received a server id. Its residence and coordinates
            // still come from the device location, and its sun sign is computed on the device.
            assertNull(kept.itemId);
            assertEquals("上海市", kept.cplace);
            assertTrue(kept.cx, kept.cx.startsWith("121"));
            assertFalse(kept.sun.isEmpty());

            shadowOf(net).setActiveNetworkInfo(online);
            Accounts.Answer all = new Accounts.Answer();
            Accounts.api().getAllDoc(all);
            assertFalse(all.await().json.toString().contains("林三"));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    @Test
    public void anEditedProfileKeepsWhereItLives() throws Exception {
        People.signUp(server, "13900000706");
        Accounts.Answer saved = new Accounts.Answer();
        // The profile is created on the server with birth place 北京 and residence 上海, each with its
        // own coordinates, before the list is opened.
        Accounts.api().save("林七", "f", "10love", "pri", "", "", 1990, 6, 15, 9, 30, false, "北京", "上海",
                "116.4", "39.9", "121.47", "31.23", "-8", "", saved);
        saved.await();
        DocSwiftListActivity list = openList();
        TestServer.waitFor(() -> People.row(list.swipeListView, "林七") != null);
        People.row(list.swipeListView, "林七").findViewById(R.id.item_modify).performClick();
        AddDocActivity edit = next(list, AddDocActivity.class);
        // Only the name changes in the edit, and the residence must survive the save unchanged.
        name(edit, "林八", 1);
        save(list, edit);

        Accounts.Answer all = new Accounts.Answer();
        Accounts.api().getAllDoc(all);
        assertEquals("上海", all.await().json.getJSONArray("item").getJSONObject(0).getString("cplace"));
    }

    @Test
    public void anOfflineEditKeepsTheNewBirthDate() throws Exception {
        People.signUp(server, "13900000707");
        People.profile("林九", "10love", 1990);
        DocSwiftListActivity list = openList();
        TestServer.waitFor(() -> People.row(list.swipeListView, "林九") != null);
        People.row(list.swipeListView, "林九").findViewById(R.id.item_modify).performClick();
        AddDocActivity edit = next(list, AddDocActivity.class);
        // The new birth date is set before the network is cut, so only the save itself happens
        // offline.
        born(edit, 1990, 1, 2, 21, 10);

        ConnectivityManager net = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        click(edit, R.id.tv_add_save);
        assertEquals("档案已更新.", ShadowToast.getTextOfLatestToast());
        Item3 kept = list.othersItemDb.findFirst(Selector.from(Item3.class).where("name", "=", "林九"));
        // The astro command gives month, day and year, then the time. So 2 January 1990 21:10
        // appears as " 01 02 1990 21:10 ".
        assertTrue(kept.astrocmd, kept.astrocmd.contains(" 01 02 1990 21:10 "));
    }

    @Test
    public void daylightSavingFollowsTheBirthDateAndAWrongToggleIsRefused() throws Exception {
        People.signUp(server, "13900000704");
        DocSwiftListActivity list = openList();
        click(list, R.id.bt_add_doc);
        AddDocActivity add = next(list, AddDocActivity.class);
        name(add, "林四", 1);
        // China kept summer time from 1986 to 1991.
        born(add, 1988, 7, 10, 10, 0);
        // Choosing the date alone sets the summer-time flag, shown with the zone as 夏令时:是 (yes).
        assertEquals("夏令时:是,时区:[东8区]", text(add, R.id.tv_place_now));
        placeOnTheWheels(add);
        save(list, add);
        Accounts.Answer all = new Accounts.Answer();
        Accounts.api().getAllDoc(all);
        // A summer-time birth's saved astro command carries DT where the other profiles carry ST.
        assertTrue(all.await().json.getJSONArray("item").getJSONObject(0).getString("astrocmd").contains(" DT "));

        click(list, R.id.bt_add_doc);
        add = next(list, AddDocActivity.class);
        name(add, "林五", 1);
        born(add, 1995, 7, 10, 10, 0);
        assertEquals("夏令时:否,时区:[东8区]", text(add, R.id.tv_place_now));
        ((ToggleButton) add.findViewById(R.id.tb_add_st)).setChecked(true);
        // Summer time is forced on for a 1995 birth, outside the years it applied. Saving is
        // refused and the form stays open.
        click(add, R.id.tv_add_save);
        assertEquals("夏令时设置可能有误,请调整设置或关闭自动检测", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aProfileAddedAndOneEditedFromTheChartAreChartedAtOnce() throws Exception {
        People.signUp(server, "13900000705");
        People.profile("林", "00self", 1990);
        DocSwiftListActivity list = openList();
        TestServer.waitFor(() -> People.row(list.swipeListView, "林") != null);
        View row = People.row(list.swipeListView, "林");
        // Tapping the row of the own profile 林 opens its chart.
        list.swipeListView.performItemClick(row, list.swipeListView.getPositionForView(row), 0);
        ChartActivity chart = next(list, ChartActivity.class);

        // the chart's add button: the new profile is charted
        click(chart, R.id.iv_add_doc);
        AddDocActivity add = next(chart, AddDocActivity.class);
        name(add, "王", 2);
        born(add, 1988, 7, 2, 21, 10);
        placeOnTheWheels(add);
        // Unlike the save helper, this passes the form's result to the chart screen, which then
        // charts the new profile.
        click(add, R.id.tv_add_save);
        TestServer.waitFor(add::isFinishing);
        answer(chart, add);
        assertEquals("王", text(chart, R.id.tv_app_title));
        // the Sun of 2 July 1988 in Cancer (D)
        assertEquals("D", sunSign(chart));

        // the title's menu edits the charted profile, and the chart follows
        click(chart, R.id.rl_app_title);
        // The title opens a popup menu, which is found as the application's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.item_modify).performClick();
        AddDocActivity edit = next(chart, AddDocActivity.class);
        born(edit, 1988, 1, 2, 21, 10);
        click(edit, R.id.tv_add_save);
        TestServer.waitFor(edit::isFinishing);
        answer(chart, edit);
        // the Sun of 2 January in Capricorn (J)
        assertEquals("J", sunSign(chart));
    }

    private static String sunSign(ChartActivity chart) throws Exception {
        // The chart keeps its answer as JSON with the same data.p.a_1.s path as ChartApi's chart
        // output, where s is the Sun's sign letter.
        return chart.chartData.getJSONObject("data").getJSONObject("p").getJSONObject("a_1").getString("s");
    }
}
