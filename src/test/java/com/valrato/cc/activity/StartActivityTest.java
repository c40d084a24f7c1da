/*
 * Tests the launch flow: the splash timer, the one-time guide, the main screen's tabs and centre
 * button, and the banner the server offers to returning users. Virtual time on the main looper is
 * advanced in whole seconds, so timings are checked exactly. next pops the most recent started
 * screen and checks its class. Unlike the other classes, this one starts the server itself and
 * publishes its URL as a system property before any screen reads it.
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.view.FragmentViewPager;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Set before the application starts, as the start command does.
        server = AppServer.start(0);
        // The app reads the server address from this property, so it must be set before the
        // application starts.
        System.setProperty("valrato.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Advances the main looper's clock and runs every task that falls due within those seconds.
     */
    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /**
     * Each call consumes one started intent, so two calls in a row read the two most recent
     * starts, newest first.
     */
    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartGoesFromSplashThroughGuideToMain() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        seconds(1);
        // After one second the splash must still be waiting, and it moves on only after two.
        assertNull("the splash waits for its third tick", shadowOf(splash).peekNextStartedActivity());
        seconds(1);
        Intent toGuide = next(splash, GuidePageActivity.class);
        assertTrue(splash.isFinishing());

        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.rl_guide_click).performClick();
        Intent toMain = next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        FragmentViewPager pager = (FragmentViewPager) main.findViewById(R.id.main_container_id);
        // The main pager holds two pages, and a tap on the second tab bar child switches to page 1
        // after a second of settling.
        assertEquals(2, pager.getAdapter().getCount());
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        seconds(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void centreButtonOpensTheChooserUntilSignedInThenRoomCreation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_main_create_room).performClick();
        // Without a signed-in account the centre button opens the chooser instead of room
        // creation.
        next(main, GuidActivityNew.class);

        RoomPeer.signUpApp(server, "13900009901");
        main.findViewById(R.id.iv_main_create_room).performClick();
        next(main, RoomCreateActivity.class);
    }

    @Test
    public void secondStartOfTheSameVersionSkipsTheGuide() {
        // The first start records that the guide was seen for this version, so the second splash
        // goes straight to the main screen.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        seconds(2);
        next(first, GuidePageActivity.class);

        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        seconds(2);
        next(second, MainActivity.class);
    }

    @Test
    public void storedUserNameShowsTheServersBannerWithItsCountdown() {
        // A stored user name makes the splash fetch and show the server's banner.
        AppConfig.setvar("userName", "星友");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        View banner = splash.findViewById(R.id.rl_baner);
        TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_baner)).getDrawable());

        // The server's banner lasts three seconds, counted down on the splash.
        TextView countdown = (TextView) splash.findViewById(R.id.tv_last_time);
        seconds(1);
        // One second in, the countdown reads "3s"; two more seconds bring it to "1s", still with
        // no new screen, and the next second opens the guide.
        assertEquals("3s", countdown.getText().toString());
        seconds(2);
        assertEquals("1s", countdown.getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        seconds(1);
        next(splash, GuidePageActivity.class);
    }

    @Test
    public void tappingTheBannerOpensTheNextScreenAndTheBannersPage() {
        AppConfig.setvar("userName", "星友");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        View banner = splash.findViewById(R.id.rl_baner);
        TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);

        // A tap on the banner starts both the banner's web page and the usual next screen.
        splash.findViewById(R.id.goin_baner).performClick();
        // The most recent start comes first.
        Intent page = next(splash, WebActivity.class);
        next(splash, GuidePageActivity.class);
        // The URL is checked only by its prefix, since more query text may follow the page id.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.getUrl() + "/p_engine/apph5/page.php?id=livefaq"));
    }
}
