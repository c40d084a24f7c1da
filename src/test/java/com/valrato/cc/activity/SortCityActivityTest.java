/*
 * Checks the country picker that the register screen opens for a phone prefix. The list loads, and
 * typing pinyin narrows it to one entry; the tap sets result code 8889, and that result, fed back
 * to the register screen, changes the shown code to "+852".
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SortCityActivityTest {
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
    public void aCountryFoundByItsPinyinSetsTheRegisterScreensCode() {
        Accounts.appReady();
        UserRegisterActivity register = open(UserRegisterActivity.class, null);
        click(register, R.id.rl_select_phone);
        Intent toCities = started(register, SortCityActivity.class);
        SortCityActivity cities = open(SortCityActivity.class, toCities);
        ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
        // The country list fills asynchronously, so filtering before it loads would match nothing.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        type(cities, R.id.et_city_list, "xiang");
        // "xiang" must match exactly one country, so this checks that the filter narrows the list
        // rather than only keeping it.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(8889, shadowOf(cities).getResultCode());

        // The picker's result is handed back by hand, since Robolectric does not deliver it
        // between screens.
        shadowOf(register).receiveResult(toCities, 8889, shadowOf(cities).getResultIntent());
        assertEquals("+852", ((TextView) register.findViewById(R.id.tv_phone_no)).getText().toString());
    }
}
