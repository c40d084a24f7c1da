/*
 * Exercises AboutUsActivity against a server started once for the class. The tests cover the
 * version text, the three rows that open other screens, a swipe from the left edge that finishes
 * the activity, and the row that copies an id to the clipboard and shows a toast. Each test builds
 * its own activity, so no state carries over between them.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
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
    public void showsTheAppsVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("测测直播 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void opensTheHistoryTheAgreementAndTheGuide() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Each click is followed at once by reading the screen it started, because started intents
        // are taken one at a time in launch order.
        Accounts.click(about, R.id.rl_top2);
        VersionHistory history = People.next(about, VersionHistory.class);
        assertTrue(((ListView) history.findViewById(R.id.lv_version_history)).getAdapter().getCount() > 0);
        Accounts.click(about, R.id.rl_top0);
        // The agreement row opens WebActivity with the page in its "url" extra.
        assertEquals("http://www.company.example/users/agreement",
                Accounts.started(about, WebActivity.class).getStringExtra("url"));
        Accounts.click(about, R.id.rl_top1);
        People.next(about, GuidePageActivity.class);
    }

    @Test
    public void aSwipeFromTheLeftEdgeClosesTheScreen() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View decor = about.getWindow().getDecorView();
        // The touch starts 2 pixels from the left edge, 5 pixels below the top of the version
        // text. It moves to half the width and lifts, 10 ms per step.
        int[] at = new int[2];
        about.findViewById(R.id.tv_version).getLocationInWindow(at);
        float y = at[1] + 5;
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, decor.getWidth() / 2f, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, decor.getWidth() / 2f, y, 0));
        assertTrue(about.isFinishing());
    }

    @Test
    public void copiesTheWeixinId() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Accounts.click(about, R.id.iv_webchat);
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demoofficial", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text must match exactly, including the copied id inside it.
        assertEquals("微信号「demoofficial」已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
