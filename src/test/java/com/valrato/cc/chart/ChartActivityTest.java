/*
 * Drives the chart screen under Robolectric with native graphics and checks what it computes,
 * draws and opens. Each test first saves a profile with `store`, then builds the screen with
 * `open`, which runs its full lifecycle so the chart JSON and the wheel bitmap exist on return.
 * Helpers read point positions out of `chartData` and the bitmap out of the chart image view.
 * Further screens (time picker, skin picker, details, reading) are built from the intents the
 * chart starts, and their results are handed back by hand with `receiveResult`. Tests that load
 * pages start a local server and stop it in `finally`.
 */
package com.valrato.cc.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.chart.AstroTables;
import app.chart.AstroTag;
import app.chart.ChartUtil;
import app.chart.EventGenerator;

import com.valrato.cc.NativeGraphics;
import com.valrato.cc.TestServer;
import com.valrato.cc.activity.Accounts;
import com.valrato.cc.activity.AstroDetailReadindActivity;
import com.valrato.cc.activity.ChangeChartSkin;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.ModifyProgressedChartTime;
import com.valrato.cc.activity.MoreDetailParamasAllActivity;
import com.valrato.cc.activity.WebActivity;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.Item3;
import com.valrato.cc.model.PlanetDetail;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.view.AutoTextView;
import com.valrato.cc.view.wheelview.WheelView;
import com.valrato.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/**
 * The chart of a stored profile (born 1990-03-15 08:30 in Beijing), computed and drawn by the chart
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartActivityTest {

    /**
     * Runs before every test, so it comes ahead of any activity being built or drawn.
     */
    @Before
    public void lookUpClasses() {
        NativeGraphics.lookUpClasses();
    }

    /** Saves a profile as the profile screens do: the birth in astrocmd, the places as coordinates. */
    public static Item3 store(String id, String name, String sex, int year, int month, int day, int hour, int minute,
                       double x, double y) throws Exception {
        Item3 item = new Item3();
        item.id = id;
        item.itemId = id;
        item.name = name;
        item.sex = sex;
        item.year = year;
        item.relation = "00self";
        item.place = "北京";
        item.cplace = "北京";
        // The profile screens store coordinates in converted form, so the raw degrees go through
        // `ChartUtil` here; `cx`/`cy` copy them so the current place equals the birth place.
        item.x = ChartUtil.d2x(x);
        item.y = ChartUtil.d2y(y);
        item.cx = item.x;
        item.cy = item.y;
        // The chart screen reads the birth time and the converted coordinates from this command
        // string, so it must match the stored `x`/`y`.
        item.astrocmd = " -qb " + ChartUtil.timestr(year, month, day, hour, minute) + " ST -8 " + item.x + " " + item.y;
        // Saved in the self-profile store, where the chart screen looks the id up when it opens.
        DbCacheManager.getSelfItemDb().save(item);
        return item;
    }

    /**
     * `setup()` runs create, start and resume, so the chart is already computed and drawn when
     * this returns.
     */
    static ChartActivity open(String itemId) {
        Intent intent = new Intent().putExtra("itemId", itemId);
        return Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
    }

    static JSONObject points(ChartActivity chart) throws Exception {
        // Points are keyed by name and wheel; the tests read `_1` as the natal wheel and `_2` as
        // the second wheel (transit or partner).
        return chart.chartData.getJSONObject("data").getJSONObject("p");
    }

    /** Ecliptic longitude in degrees of a point: its sign (A = Aries) and degree. */
    static double longitude(ChartActivity chart, String point) throws Exception {
        JSONObject p = points(chart).getJSONObject(point);
        // Example: sign "L" at 24° 30′ gives 11 * 30 + 24 + 30 / 60 = 354.5.
        return "ABCDEFGHIJKL".indexOf(p.getString("s")) * 30 + p.getInt("d") + p.getInt("mm") / 60.0;
    }

    static Bitmap wheel(ChartActivity chart) {
        // Assumes the chart image holds a `BitmapDrawable`; any other drawable makes this cast
        // throw.
        return ((BitmapDrawable) ((ImageView) chart.findViewById(R.id.chart_img)).getDrawable()).getBitmap();
    }

    @Test
    public void storedProfileDrawsItsNatalChart() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = open("tsptlin");

        assertEquals("林", ((TextView) chart.findViewById(R.id.tv_app_title)).getText().toString());
        JSONObject sun = points(chart).getJSONObject("a_1");
        // the Sun stood at 24° Pisces (L)
        assertEquals("L", sun.getString("s"));
        assertEquals(24, sun.getInt("d"));
        // Every fourth pixel is sampled in both directions, which gives width * height / 16
        // samples.
        Bitmap wheel = wheel(chart);
        int drawn = 0;
        for (int x = 0; x < wheel.getWidth(); x += 4) {
            for (int y = 0; y < wheel.getHeight(); y += 4) {
                drawn += wheel.getPixel(x, y) != Color.WHITE ? 1 : 0;
            }
        }
        // More than a tenth of the samples must be non-white; for a 1000×1000 wheel that is 62,500
        // samples and more than 6,250 drawn.
        assertTrue("the wheel is drawn", drawn > wheel.getWidth() * wheel.getHeight() / 16 / 10);
        // a long tap opens the chart image
        chart.onChartLongTap(0, 0);
        Intent viewer = shadowOf(chart).getNextStartedActivity();
        assertEquals(ChartViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the saved image as a URI string; its path must name a file that is not
        // empty.
        assertTrue(new File(Uri.parse(viewer.getStringExtra("imgpath")).getPath()).length() > 0);
        // Writes the wheel under `target` so it can be inspected after the run.
        File png = new File("target/chart_natal.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            wheel.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void dayStepMovesTheTransitPlanets() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = open("tsptlin");
        chart.findViewById(R.id.chart_type_transit).performClick();
        // Tapping the transit button switches the request to chart type 1.
        assertEquals(1, chart.chartRequest.chartType);
        double moon = longitude(chart, "b_2");
        double sun = longitude(chart, "a_2");

        // a swipe to the left on the chart: the next day
        View wheel = chart.findViewById(R.id.chart_img);
        long t = SystemClock.uptimeMillis();
        // A horizontal drag from x 250 to x 50 at a fixed y, with the events 50 ms apart.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 150, 0));

        // Adding 360 before the modulo keeps a pass over 0° Aries positive: 359.5° to 0.5° gives
        // (0.5 − 359.5 + 360) % 360 = 1.
        double moonMoved = (longitude(chart, "b_2") - moon + 360) % 360;
        double sunMoved = (longitude(chart, "a_2") - sun + 360) % 360;
        // a day of the Moon's and the Sun's course
        assertTrue("moon moved " + moonMoved, moonMoved > 11 && moonMoved < 16);
        // The Moon covers roughly 12–15° a day and the Sun about 1°, so these ranges tell a day
        // step apart from an hour or a week.
        assertTrue("sun moved " + sunMoved, sunMoved > 0.9 && sunMoved < 1.1);
    }

    @Test
    public void timePickedOnTheTransitChartMovesItsPlanets() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = open("tsptlin");
        chart.findViewById(R.id.chart_type_transit).performClick();

        chart.findViewById(R.id.ll_time).performClick();
        Intent pick = shadowOf(chart).getNextStartedActivity();
        // The picker is built from the intent the chart started, so it opens with the extras the
        // chart sent.
        ModifyProgressedChartTime time = Robolectric.buildActivity(ModifyProgressedChartTime.class, pick).setup().get();
        ((WheelView) time.findViewById(R.id.wheelView_year)).setCurrentItem(2000 - 1900);
        ((WheelView) time.findViewById(R.id.wheelView_month)).setCurrentItem(0);
        ((WheelView) time.findViewById(R.id.wheelView_day)).setCurrentItem(0);
        ((WheelView) time.findViewById(R.id.wheelView_hour)).setCurrentItem(12);
        time.findViewById(R.id.tv_sure).performClick();
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are passed to the chart by hand.
        shadowOf(chart).receiveResult(pick, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

        // on 1 January 2000 the Sun stood at 10° Capricorn
        assertEquals(280.5, longitude(chart, "a_2"), 0.5);
    }

    @Test
    public void secondProfileMakesASynastryChart() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        store("tsptwang", "王", "m", 1988, 7, 2, 21, 10, 121.47, 31.23);
        ChartActivity chart = open("tsptlin");

        chart.findViewById(R.id.chart_type_more).performClick();
        ShadowActivity shadow = shadowOf(chart);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals("select_doc2", pick.getStringExtra("type"));
        // The chosen profiles come back as one comma-joined `id`, the charted profile first.
        shadow.receiveResult(pick, 1002, new Intent().putExtra("id", "tsptlin,tsptwang"));

        // Two profiles switch the request to type 6, with a two-wheel chart (`lc` 2) whose second
        // wheel carries the partner's points.
        assertEquals(6, chart.chartRequest.chartType);
        assertEquals("林 & 王", ((TextView) chart.findViewById(R.id.tv_app_title)).getText().toString());
        JSONObject data = chart.chartData.getJSONObject("data");
        assertEquals(2, data.getInt("lc"));
        assertTrue(data.getJSONObject("p").has("a_2"));
    }

    @Test
    public void detailPageAndReadingShowTheChartsPositions() throws Exception {
        AppServer server = TestServer.start();
        try {
            store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
            ChartActivity chart = open("tsptlin");
            JSONObject sun = points(chart).getJSONObject("a_1");

            chart.findViewById(R.id.ll_detail).performClick();
            MoreDetailParamasAllActivity detail = Robolectric.buildActivity(MoreDetailParamasAllActivity.class,
                    shadowOf(chart).getNextStartedActivity()).setup().get();
            ListView planets = detail.findViewById(R.id.list_view_planet);
            // The planet list loads asynchronously; it is read only once all 14 rows are there.
            TestServer.waitFor(() -> planets.getAdapter().getCount() == 14);
            View sunRow = planets.getAdapter().getView(0, null, planets);
            // The degree column shows degrees and minutes together, e.g. 24 and 30 as "24°30′".
            assertEquals(sun.getInt("d") + "°" + sun.getInt("mm") + "′",
                    ((TextView) sunRow.findViewById(R.id.tv_left3)).getText().toString());

            chart.findViewById(R.id.ll_mindread).performClick();
            AstroDetailReadindActivity reading = Robolectric.buildActivity(AstroDetailReadindActivity.class,
                    shadowOf(chart).getNextStartedActivity()).setup().get();
            ListView tags = reading.findViewById(R.id.pull_lv);
            // the header, the tags of this natal chart and the footer
            int count = tags.getAdapter().getCount() - 2;
            assertTrue(count > 0);

            // each tag shows its own reading from the server as the screen loads
            TestServer.waitFor(() -> !TextUtils.isEmpty(((AstroTag) tags.getAdapter().getItem(1)).label));
            Set<String> texts = new HashSet<>();
            for (int i = 1; i <= count; i++) {
                texts.add(((TextView) tags.getAdapter().getView(i, null, tags).findViewById(android.R.id.text2))
                        .getText().toString());
            }
            assertFalse(texts.contains(""));
            // Collecting into a set also checks that no two tags got the same reading.
            assertEquals(count, texts.size());

            // a tag opens its page on the server, titled with the tag and giving its reading
            AstroTag first = (AstroTag) tags.getAdapter().getItem(1);
            tags.performItemClick(null, 1, 1);
            String page = shadowOf(reading).getNextStartedActivity().getStringExtra("url");
            assertTrue(page, page.startsWith(server.getUrl() + "/p_engine/apph5/read.php?id="
                    + EventGenerator.code2id(first.code) + "&"));
            String html = TestServer.get(page);
            assertTrue(html, html.contains("<h1>" + first.tagName + "</h1>") && html.contains(first.label));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pickedSkinRedrawsTheChart() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = open("tsptlin");
        Bitmap before = wheel(chart);

        chart.findViewById(R.id.tv_change_skin).performClick();
        Intent skins = shadowOf(chart).getNextStartedActivity();
        ChangeChartSkin picker = Robolectric.buildActivity(ChangeChartSkin.class, skins).setup().get();
        GridView grid = picker.findViewById(R.id.grid_view);
        // Position 5 in the skin grid picks theme 6.
        grid.performItemClick(null, 5, 5);
        // The picker sets this result code on a pick, and it is passed on unchanged to the chart.
        assertEquals(8068, shadowOf(picker).getResultCode());
        shadowOf(chart).receiveResult(skins, 8068, shadowOf(picker).getResultIntent());

        assertEquals(6, chart.themeId);
        // The theme is also stored in `AppConfig`, so the choice persists beyond this screen.
        assertEquals(6, AppConfig.lvar("themeId"));
        assertEquals("黑夜", ((TextView) chart.findViewById(R.id.tv_change_skin)).getText().toString());
        // The wheel taken before the change must differ pixel for pixel from the redrawn one.
        assertFalse(before.sameAs(wheel(chart)));
    }

    @Test
    public void theTipsTurnAndATapOpensTheTippedChart() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = open("tsptlin");
        AutoTextView tips = chart.findViewById(R.id.autoView);
        assertEquals("全能行运盘 日运周运都很方便", ((TextView) tips.getCurrentView()).getText().toString());

        // five seconds on, the next tip; a tap opens its chart, the tertiary progression
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, tips.getTag());
        chart.findViewById(R.id.ll_auto).performClick();
        // Tip 1 leads to chart type 3, and the radio button for that chart is checked to match.
        assertEquals(3, chart.chartRequest.chartType);
        assertTrue(((RadioButton) chart.findViewById(R.id.chart_type_p3)).isChecked());
    }

    @Test
    public void anUpwardSwipeFlipsTheTransitsBetweenOneAndTwoWheels() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = open("tsptlin");
        chart.findViewById(R.id.chart_type_transit).performClick();
        assertEquals(2, chart.chartData.getJSONObject("data").getInt("lc"));

        swipeUp(chart);
        // Type 19 is the one-wheel transit (`lc` 1); a second swipe returns to type 1 with two
        // wheels.
        assertEquals(19, chart.chartRequest.chartType);
        assertEquals(1, chart.chartData.getJSONObject("data").getInt("lc"));
        swipeUp(chart);
        assertEquals(1, chart.chartRequest.chartType);
        assertEquals(2, chart.chartData.getJSONObject("data").getInt("lc"));
    }

    private static void swipeUp(ChartActivity chart) {
        View wheel = chart.findViewById(R.id.chart_img);
        long t = SystemClock.uptimeMillis();
        // The same motion as the day step, but vertical: y 250 down to y 50 at a fixed x.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 250, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 50, 0));
    }

    @Test
    public void theReportOpensItsPageForTheChartedProfile() throws Exception {
        AppServer server = TestServer.start();
        try {
            store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
            ChartActivity chart = open("tsptlin");
            chart.findViewById(R.id.ll_consult).performClick();
            Intent page = shadowOf(chart).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("报告", page.getStringExtra("title"));
            String url = page.getStringExtra("url");
            // The report page is addressed by the charted profile's id.
            assertEquals(server.getUrl() + "/p_engine/apph5/more_test3.php?id=tsptlin", url);
            assertTrue(TestServer.get(url).contains("<h1>"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theClassicalPageShowsTheChartsPositions() throws Exception {
        AppServer server = TestServer.start();
        try {
            // the device account the app asks for at its start, before this server was up
            ApiClient.getInstance().refereshAccountData(new JSONObject(TestServer.post(server, "/account/app", "")));
            Accounts.signUp(server, "13900001501", "secret1");
            store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
            ChartActivity chart = open("tsptlin");
            JSONObject sun = points(chart).getJSONObject("a_1");

            chart.findViewById(R.id.ll_detail).performClick();
            MoreDetailParamasAllActivity detail = Robolectric.buildActivity(MoreDetailParamasAllActivity.class,
                    shadowOf(chart).getNextStartedActivity()).setup().get();
            // Opens the second tab, whose list is `list_view_xt`.
            detail.findViewById(R.id.ll_tab_group).performClick();
            ListView planets = detail.findViewById(R.id.list_view_xt);
            TestServer.waitFor(() -> {
                // Idling inside the wait runs the callbacks the network responses post to the main
                // thread; without it the adapter would never be set.
                shadowOf(Looper.getMainLooper()).idle();
                return planets.getAdapter() != null && planets.getAdapter().getCount() >= 7;
            });
            View sunRow = planets.getAdapter().getView(0, null, planets);
            // This tab shows degrees and minutes in separate columns instead of one "d°mm′"
            // string.
            assertEquals(String.valueOf(sun.getInt("d")), ((TextView) sunRow.findViewById(R.id.tv_left2)).getText().toString());
            assertEquals(String.valueOf(sun.getInt("mm")), ((TextView) sunRow.findViewById(R.id.tv_left4)).getText().toString());
            // not shared yet: the share line names the platform in blue on grey
            TextView shareTo = detail.findViewById(R.id.tv_share_to);
            TestServer.waitFor(() -> shareTo.getText().length() > 0);
            assertEquals("分享到微信 仅需一次", shareTo.getText().toString());
            Spanned line = (Spanned) shareTo.getText();
            // Only the span over the first character is checked, against the grey text colour.
            assertEquals(detail.getColor(R.color.grey_text_new_cece),
                    line.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aChartLinkOpensThatChart() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        // a notice's link, opened while the app was in the background, goes through the main screen
        Intent link = new Intent().putExtra("url", "ceceapp://chart?cmd=" + Uri.encode("cat^xp|ct^0|id^tsptlin"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), opened.getComponent().getClassName());
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, opened).setup().get();

        // The `id` field of the command becomes the chart id, and the chart is the natal one with
        // the Sun in "L".
        assertEquals("tsptlin", chart.chartRequest.chartId);
        assertEquals("L", points(chart).getJSONObject("a_1").getString("s"));
    }

    @Test
    public void detailPageMarksExactlyTheRetrogradePoints() throws Exception {
        store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = open("tsptlin");
        chart.findViewById(R.id.ll_detail).performClick();
        retrogradeMarksFollowTheChart(shadowOf(chart).getNextStartedActivity());
    }

    /** On the details page 逆 shows on exactly the points whose r is 1, and opens the first one's reading. */
    public static void retrogradeMarksFollowTheChart(Intent toDetail) throws Exception {
        // Reads the points from the same `json_data` extra the details page receives, so the marks
        // are checked against what the page was given.
        JSONObject points = new JSONObject(toDetail.getStringExtra("json_data")).getJSONObject("data").getJSONObject("p");
        MoreDetailParamasAllActivity detail = Robolectric.buildActivity(MoreDetailParamasAllActivity.class, toDetail)
                .setup().get();
        ListView planets = detail.findViewById(R.id.list_view_planet);
        TestServer.waitFor(() -> planets.getAdapter().getCount() == 14);
        int retrograde = 0;
        for (int i = 0; i < 14; i++) {
            // Each row names its planet; adding `_1` picks that planet on the natal wheel.
            String n = ((PlanetDetail) planets.getAdapter().getItem(i)).getN();
            boolean r = points.getJSONObject(n + "_1").getInt("r") == 1;
            View mark = planets.getAdapter().getView(i, null, planets).findViewById(R.id.tv_left5);
            // The planet name is the failure message, so a wrong row names itself.
            assertEquals(n, r ? View.VISIBLE : View.GONE, mark.getVisibility());
            // The post-increment makes only the first retrograde point open its reading.
            if (r && retrograde++ == 0) {
                mark.performClick();
                String url = shadowOf(detail).getNextStartedActivity().getStringExtra("url");
                // The reading id is built from the code "C0-<planet name>-RE" through `code2id`.
                assertTrue(url, url.contains("/read.php?id=" + EventGenerator.code2id("C0-" + AstroTables.planetIdToName(n) + "-RE") + "&"));
            }
        }
        // At least one point but not all 14 must be retrograde, so a page that marks every row or
        // none fails.
        assertTrue(retrograde > 0 && retrograde < 14);
    }
}
