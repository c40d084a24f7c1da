package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.People.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.valrato.cc.TestServer;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
