/*
 * Robolectric tests showing that changes in the chart settings screen reach the next chart
 * ChartActivity computes. Each test stores one profile and opens its chart, then opens
 * AstroConfigActivity with the intent the chart's tv_set_up click starts. Most tests then choose
 * rl_astro_3 and wait for the adapters to fill (24 points, 11 aspects). After a change, a back
 * press sends the settings away, and the test waits until chartData shows the effect. Activities
 * are built one by one, so results from sub-screens are passed to their parents with
 * receiveResult.
 */
package com.valrato.cc.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.activity.ModifyAllowednessActivity;
import com.valrato.cc.model.AllowednessModel;
import com.valrato.cc.view.wheelview.WheelView;
import com.valrato.live.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AstroConfigActivityTest {

    @Test
    public void plutoTurnedOffIsLeftOutOfTheNextChart() throws Exception {
        ChartActivityTest.store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = ChartActivityTest.open("tsptlin");
        // Before any change, the chart's points include "j_1", the key chartHasPluto checks for.
        assertTrue(ChartActivityTest.points(chart).has("j_1"));

        chart.findViewById(R.id.tv_set_up).performClick();
        Intent settings = shadowOf(chart).getNextStartedActivity();
        AstroConfigActivity config = Robolectric.buildActivity(AstroConfigActivity.class, settings).setup().get();
        config.findViewById(R.id.rl_astro_3).performClick();
        // all 24 points, those on first, once the preset is saved
        TestServer.waitFor(() -> config.startAdapter.getALlList() != null && config.startAdapter.getALlList().size() == 24);

        List<AllowednessModel> points = config.startAdapter.getALlList();
        int pluto = 0;
        // Linear search by name; if no point is named "冥王", the index runs past the list and get
        // throws.
        while (!points.get(pluto).getName().equals("冥王")) {
            pluto++;
        }
        ListView list = config.findViewById(R.id.listview_scroll);
        // getView builds a fresh row for that position. Clicking its click_ll changes the state of
        // the model in the adapter's own list, which is what the assertion reads.
        config.startAdapter.getView(pluto, null, list).findViewById(R.id.click_ll).performClick();
        assertEquals("false", points.get(pluto).getState());

        config.onBackPressed();
        TestServer.waitFor(() -> !chartHasPluto(chart));
        // "i_1" is still present, so turning one point off removes only that point.
        assertTrue(ChartActivityTest.points(chart).has("i_1"));
    }

    @Test
    public void houseSystemPickedInSettingsShapesTheNextChartsCusps() throws Exception {
        ChartActivityTest.store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = ChartActivityTest.open("tsptlin");
        // Before any change, at least one cusp does not fall on 0° 0'.
        assertFalse(wholeSignCusps(chart));

        chart.findViewById(R.id.tv_set_up).performClick();
        AstroConfigActivity config = Robolectric.buildActivity(AstroConfigActivity.class,
                shadowOf(chart).getNextStartedActivity()).setup().get();
        config.findViewById(R.id.rl_astro_3).performClick();
        TestServer.waitFor(() -> config.startAdapter.getALlList() != null && config.startAdapter.getALlList().size() == 24);
        config.findViewById(R.id.rl_astro_house).performClick();
        Intent pick = shadowOf(config).getNextStartedActivity();
        AstroDetailActivity houses = Robolectric.buildActivity(AstroDetailActivity.class, pick).setup().get();
        ListView systems = houses.findViewById(R.id.lv_astro_detail);
        // Clicks position 12 of the house systems list. The list screen's result code and intent
        // are then passed to the settings screen by hand.
        systems.performItemClick(null, 12, 12);
        shadowOf(config).receiveResult(pick, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        assertEquals("Whole", ((TextView) config.findViewById(R.id.tv_astro_detail)).getText().toString());

        config.onBackPressed();
        TestServer.waitFor(() -> wholeSignCusps(chart));
    }

    @Test
    public void anAspectsOrbPickedOnTheWheelShapesTheNextChart() throws Exception {
        ChartActivityTest.store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = ChartActivityTest.open("tsptlin");
        // At least one aspect with d equal to 0 is required so that a smaller count later can be
        // seen.
        int conjunctions = aspects(chart, 0);
        assertTrue(conjunctions > 0);

        AstroConfigActivity config = Robolectric.buildActivity(AstroConfigActivity.class, settings(chart)).setup().get();
        config.findViewById(R.id.rl_astro_3).performClick();
        TestServer.waitFor(() -> config.phaseAdapter.getALlList() != null && config.phaseAdapter.getALlList().size() == 11);
        ListView phases = config.findViewById(R.id.listview_scroll_phase);
        // Clicking the first aspect row opens the wheel screen for that aspect's orb.
        phases.performItemClick(null, 0, 0);
        Intent pick = shadowOf(config).getNextStartedActivity();
        ModifyAllowednessActivity wheel = Robolectric.buildActivity(ModifyAllowednessActivity.class, pick).setup().get();
        // the conjunction's orb, from 6 down to 0
        ((WheelView) wheel.findViewById(R.id.wheelView_int)).setCurrentItem(0);
        wheel.findViewById(R.id.tv_sure).performClick();
        shadowOf(config).receiveResult(pick, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        // After the result comes back, the first aspect model in the adapter holds offset "0".
        assertEquals("0", config.phaseAdapter.getALlList().get(0).getOffset());

        config.onBackPressed();
        // A tighter orb must yield fewer aspects with d equal to 0 than before.
        TestServer.waitFor(() -> aspects(chart, 0) < conjunctions);
    }

    @Test
    public void resetConfirmedBringsBackTheDefaultPoints() throws Exception {
        ChartActivity chart = chartWithPlutoTurnedOff();

        // the preset 1 asks first; "确定" resets and closes the settings
        AstroConfigActivity again = Robolectric.buildActivity(AstroConfigActivity.class, settings(chart)).setup().get();
        again.findViewById(R.id.rl_astro_1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The button with the id dialog_cancel is the one labelled "确定", and it is the one that
        // confirms the reset.
        Button yes = confirm.findViewById(R.id.dialog_cancel);
        assertEquals("确定", yes.getText().toString());
        yes.performClick();
        assertTrue(again.isFinishing());
        // The settings screen's result code is passed to the chart with a null data intent; the
        // chart must then show Pluto again.
        shadowOf(chart).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
        assertTrue(chartHasPluto(chart));
    }

    @Test
    public void leavingTheTransitChartsSettingsKeepsTheNatalChartsOwn() throws Exception {
        ChartActivity chart = chartWithPlutoTurnedOff();

        // Switching to the transit chart before opening the settings makes them apply to that
        // chart type.
        chart.findViewById(R.id.chart_type_transit).performClick();
        AstroConfigActivity transit = Robolectric.buildActivity(AstroConfigActivity.class, settings(chart)).setup().get();
        transit.onBackPressed();
        // Leaving those settings without a change must not touch the natal chart's own setting.
        shadowOf(chart).receiveResult(transit.getIntent(), shadowOf(transit).getResultCode(), null);

        chart.findViewById(R.id.chart_type_natal).performClick();
        // The natal button sets chartType back to 0, and Pluto stays off there.
        assertEquals(0, chart.chartRequest.chartType);
        assertFalse(chartHasPluto(chart));
    }

    @Test
    public void anAspectsOrbRaisedOnItsDetailPageIsKept() throws Exception {
        ChartActivityTest.store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = ChartActivityTest.open("tsptlin");
        // leaving the settings on the preset 1 stores it, conjunction orb 6
        AstroConfigActivity config = Robolectric.buildActivity(AstroConfigActivity.class, settings(chart)).setup().get();
        config.onBackPressed();

        // Built by hand, the intent opens the detail page for the conjunction in config type 3,
        // for the same chart type as the settings.
        Intent conjunction = new Intent(config, AstroDetailActivity.class)
                .putExtra("configType", 3).putExtra("chartType", config.chartType).putExtra("pos", "0度相位");
        ActivityController<AstroDetailActivity> detail = Robolectric.buildActivity(AstroDetailActivity.class, conjunction).setup();
        detail.get().findViewById(R.id.tv_astro_add).performClick();
        // One press of tv_astro_add raises the orb from 6 to 7.
        assertEquals("7", ((TextView) detail.get().findViewById(R.id.tv_astro_num)).getText().toString());
        // The detail screen runs its whole lifecycle to destroy before a new one is built, so the
        // 7 it shows must come from stored settings.
        detail.pause().stop().destroy();

        AstroDetailActivity again = Robolectric.buildActivity(AstroDetailActivity.class, conjunction).setup().get();
        assertEquals("7", ((TextView) again.findViewById(R.id.tv_astro_num)).getText().toString());
    }

    /** The settings screen as the chart's settings button opens it. */
    private static Intent settings(ChartActivity chart) {
        // Each call clicks the button again and takes the newest started intent, so callers get a
        // fresh intent each time.
        chart.findViewById(R.id.tv_set_up).performClick();
        return shadowOf(chart).getNextStartedActivity();
    }

    /** Opens 林's chart and turns Pluto off in its own preset, as the user does in the settings. */
    private static ChartActivity chartWithPlutoTurnedOff() throws Exception {
        ChartActivityTest.store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        ChartActivity chart = ChartActivityTest.open("tsptlin");
        AstroConfigActivity config = Robolectric.buildActivity(AstroConfigActivity.class, settings(chart)).setup().get();
        config.findViewById(R.id.rl_astro_3).performClick();
        TestServer.waitFor(() -> config.startAdapter.getALlList() != null && config.startAdapter.getALlList().size() == 24);
        ListView list = config.findViewById(R.id.listview_scroll);
        // Turns Pluto off, leaves the settings, and waits until the chart has dropped "j_1" before
        // returning it.
        config.startAdapter.getView(pluto(config), null, list).findViewById(R.id.click_ll).performClick();
        config.onBackPressed();
        TestServer.waitFor(() -> !chartHasPluto(chart));
        return chart;
    }

    private static int pluto(AstroConfigActivity config) {
        // Same search by name as in the first test; it throws if no point is named "冥王".
        List<AllowednessModel> points = config.startAdapter.getALlList();
        int pluto = 0;
        while (!points.get(pluto).getName().equals("冥王")) {
            pluto++;
        }
        return pluto;
    }

    /** How many aspects of the given angle the chart draws. */
    private static int aspects(ChartActivity chart, int degree) {
        try {
            // Counts the entries of data.a whose d equals degree. For example, entries with d
            // values 0, 60 and 0 give 2 for degree 0.
            JSONArray all = chart.chartData.getJSONObject("data").getJSONArray("a");
            int n = 0;
            for (int i = 0; i < all.length(); i++) {
                n += all.getJSONObject(i).getInt("d") == degree ? 1 : 0;
            }
            return n;
        } catch (Exception e) {
            // JSON errors become AssertionError, so the helper declares no checked exception and
            // can be called from wait conditions.
            throw new AssertionError(e);
        }
    }

    /** Whether every house of the chart begins at 0° of a sign. */
    private static boolean wholeSignCusps(ChartActivity chart) {
        try {
            JSONArray cusps = chart.chartData.getJSONObject("data").getJSONArray("hh");
            // Reads the first 12 entries of data.hh. Any entry with a d or m other than 0 gives
            // false, and fewer than 12 entries throws.
            for (int i = 0; i < 12; i++) {
                if (cusps.getJSONObject(i).getInt("d") != 0 || cusps.getJSONObject(i).getInt("m") != 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean chartHasPluto(ChartActivity chart) {
        try {
            // Pluto counts as present when the chart's points contain the key "j_1".
            return ChartActivityTest.points(chart).has("j_1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
