/*
 * Robolectric test for MyInfluenceActivity, the influence page. A second device follows the app's
 * account, and the page is then opened from the main screen's tab at index 1 of tbv_main. The page
 * must list that follow, show the score and level it brings, and hide its empty view. The medals
 * link must then open WebActivity with a medals title and a URL carrying the user's id.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.People.next;
import static com.valrato.cc.activity.People.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfluenceActivityTest {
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
    public void showsTheInfluenceAFollowBringsThenTheMedals() throws Exception {
        People.Device b = new People.Device(server, "13900000841", "星河旅人");
        People.signUp(server, "13900000842");
        // b.post acts as b, and AppConfig.getUserId() is the account signed up on the device just
        // above, so the follow goes from b to the app's user.
        b.post("/follow/add", "id=" + AppConfig.getUserId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        click(main, R.id.rl_preson_2);
        MyInfluenceActivity influence = next(main, MyInfluenceActivity.class);
        TestServer.waitFor(() -> row(influence.influenceList, "星河旅人 关注了你") != null);
        // A single follow is the only influence here, so the score "10" and level "P1" come from
        // that one event.
        assertEquals("10", influence.scoreText.getText().toString());
        assertEquals("当前影响力等级为 P1", influence.levelText.getText().toString());
        // The empty view must be hidden because the list now has a row.
        assertEquals(View.GONE, influence.emptyLayout.getVisibility());

        // The phone the user signed up with is bound, so the medals page opens.
        click(influence, R.id.tv_cert);
        // started() reads the next started activity, so the test first waits until one exists.
        TestServer.waitFor(() -> shadowOf(influence).peekNextStartedActivity() != null);
        Intent medals = Accounts.started(influence, WebActivity.class);
        assertEquals("我的勋章", medals.getStringExtra("title"));
        // Only the path and query are checked with contains, so the test does not depend on the
        // host part of the URL.
        assertTrue(medals.getStringExtra("url").contains("validate_first.php?id=" + AppConfig.getUserId()));
    }
}
