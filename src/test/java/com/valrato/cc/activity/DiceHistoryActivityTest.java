/*
 * Seeds two rolls straight into the device database, then opens the history through the dice
 * screen. The test checks that the list shows the newer roll first, that a row's reading matches
 * what the server returns for that roll, and that a long press followed by the dialog's first item
 * deletes a roll from both the list and the database. A server is started by the test and stopped
 * after it.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.DiceModle;
import com.valrato.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DiceHistoryActivityTest {
    private AppServer server;

    @After
    public void stop() {
        // Checked for null so that stop() does nothing if the test ended before the server was
        // started.
        if (server != null) {
            server.stop();
        }
    }

    /** A roll as DiceHandler keeps it. */
    private static String keep(String question, String dataUrl, long time) throws Exception {
        // Each saved roll gets the id "amsg" plus its time, so two rolls with the same time would
        // clash.
        DiceModle roll = new DiceModle();
        roll.setId("amsg" + time);
        roll.setDataUrl(dataUrl);
        roll.setDiceQuestion(question);
        roll.setTime(time);
        DbCacheManager.getSelfItemDb().save(roll);
        return dataUrl;
    }

    @Test
    public void historyListsNewestFirstReadsAndDeletesOnLongPress() throws Exception {
        server = TestServer.start();
        // The time 2000 is later than 1000, so the second roll is expected at the top of the list.
        String first = keep("这次面试顺利吗", "3x11x7", 1000);
        String second = keep("下个月适合搬家吗", "12x1x10", 2000);
        DiceActivity dice = Robolectric.buildActivity(DiceActivity.class).setup().get();

        dice.findViewById(R.id.tv_dice_history).performClick();
        Intent open = shadowOf(dice).getNextStartedActivity();
        DiceHistoryActivity history = Robolectric.buildActivity(DiceHistoryActivity.class, open).setup().get();
        ListView list = history.findViewById(R.id.lv_history_dice);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(second, ((DiceModle) list.getAdapter().getItem(0)).getDataUrl());
        assertEquals(first, ((DiceModle) list.getAdapter().getItem(1)).getDataUrl());

        // the reading of the newest roll comes from the server
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ll_history_detail).performClick();
        // Built from the intent that the history screen started, so the detail screen receives the
        // roll that was tapped.
        DiceDetailActivity detail = Robolectric.buildActivity(DiceDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        TextView reading = detail.findViewById(R.id.tv_dice_detail);
        // The reading is fetched from the server, so the test waits until the text is non-empty.
        TestServer.waitFor(() -> reading.getText().length() > 0);
        // Posts the same roll data to the server and compares its "section" with what the detail
        // screen shows.
        assertEquals(new org.json.JSONObject(TestServer.post(server, "/dice/detail", "data=" + second))
                .getString("section"), reading.getText().toString());

        // a long press offers 删除, which removes the roll from the list and the database
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first dialog item deletes the long-pressed roll.
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(first, ((DiceModle) list.getAdapter().getItem(0)).getDataUrl());
        // The deletion also reaches the database, not only the list.
        assertEquals(1, DbCacheManager.getSelfItemDb().findAll(DiceModle.class).size());
    }
}
