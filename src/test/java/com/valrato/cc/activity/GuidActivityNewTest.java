/*
 * Robolectric tests of the sign-in chooser, run against one test server that is started before the
 * class and stopped after it. Each test calls Accounts.appReady first. Some tests open the chooser
 * on its own, press a sign-in button, wait for it to finish and check LoginChecker. Others reach
 * it from the main screen with chooserFromMine and then hand its result back with backTo. Those
 * tests use the Chooser subclass so the result code is still known after finish().
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.LoginChecker;
import com.valrato.live.R;
import com.valrato.live.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GuidActivityNewTest {
    /**
     * Shared by every test in the class; assigned in startServer and stopped in stopServer.
     */
    private static AppServer server;

    /**
     * The chooser, noting the result it has when finish() runs, which is the one Android gives back:
     * BaseActivity.finish() sets the transition right after Activity.finish().
     */
    public static class Chooser extends GuidActivityNew {
        /**
         * Stays null until a transition is requested while the screen is finishing. After that it
         * holds that first code and never changes.
         */
        Integer finishedWith;

        @Override
        public void overridePendingTransition(int enterAnim, int exitAnim) {
            // A call made before finish() is skipped because isFinishing() is still false. The
            // null check means a later transition cannot overwrite the code already recorded.
            if (isFinishing() && finishedWith == null) {
                finishedWith = shadowOf(this).getResultCode();
            }
            // The superclass is still called, so the transition itself runs as it does in the app.
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Shared by the sign-in buttons whose flow completes without a second screen. The chooser is
     * opened with no intent, the button is pressed, and the test waits until the chooser is
     * finishing before it checks that a user is logged in.
     */
    private static void signsInWith(int button) {
        Accounts.appReady();
        GuidActivityNew chooser = open(GuidActivityNew.class, null);
        click(chooser, button);
        TestServer.waitFor(chooser::isFinishing);
        assertTrue(LoginChecker.checkIsLogin());
    }

    @Test
    public void weiboSignsIn() {
        signsInWith(R.id.iv_wb);
    }

    @Test
    public void flymeSignsIn() {
        signsInWith(R.id.iv_flyme);
    }

    @Test
    public void weixinSignsInToTheMainScreen() {
        Accounts.appReady();
        // Unlike signsInWith, the chooser gets a "from" extra of "logout". The test then expects
        // it to start MainActivity once sign-in is done.
        GuidActivityNew chooser = open(GuidActivityNew.class, new Intent().putExtra("from", "logout"));
        click(chooser, R.id.iv_wx);
        // The button hands sign-in to WXEntryActivity. The test opens that screen with the exact
        // intent the chooser sent, so the flow continues inside the test.
        open(WXEntryActivity.class, started(chooser, WXEntryActivity.class));
        TestServer.waitFor(chooser::isFinishing);
        assertTrue(LoginChecker.checkIsLogin());
        // Called only as a check; the returned intent is not used.
        started(chooser, MainActivity.class);
    }

    /** Signed out, "我的" on the main screen opens the chooser; answers it, with the main screen stopped behind it. */
    private static Chooser chooserFromMine(ActivityController<MainActivity> main) {
        ((ViewGroup) main.get().findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        // The main screen is paused and stopped only after its request for a result exists, which
        // matches the order of a real screen change.
        TestServer.waitFor(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        main.pause().stop();
        // Opened as the Chooser subclass so that finishedWith is recorded.
        return open(Chooser.class, started(main.get(), GuidActivityNew.class));
    }

    /** The chooser's result reaches the main screen, which comes back to the front. */
    private static void backTo(ActivityController<MainActivity> main, Chooser chooser) {
        // finishedWith must already be set, because unboxing a null Integer into receiveResult's
        // int code throws. The chooser's own intent serves as the request.
        shadowOf(main.get()).receiveResult(chooser.getIntent(), chooser.finishedWith, null);
        main.restart().resume();
        // A second for any request the main screen makes on coming back, and its answer.
        for (int i = 0; i < 100; i++) {
            // 100 rounds of idling the main looper, each followed by a 10 ms sleep, add up to
            // about one second.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void backLeavesTheChooserClosed() {
        Accounts.appReady();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Chooser chooser = chooserFromMine(main);
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
        backTo(main, chooser);
        // Nothing started after returning means the main screen did not reopen the chooser.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void signingInFromTheChooserShowsTheAccountOnMine() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000301", "secret1");
        // Signing out after sign-up means the tab has to open the chooser, while the account still
        // exists for the login form.
        Accounts.signOut();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Chooser chooser = chooserFromMine(main);
        click(chooser, R.id.tv_login);
        UserLoginActivityNew login = open(UserLoginActivityNew.class, started(chooser, UserLoginActivityNew.class));
        type(login, R.id.et_user_name, "13900000301");
        type(login, R.id.et_user_password, "secret1");
        click(login, R.id.tv_login);
        TestServer.waitFor(chooser::isFinishing);
        // The exact result code the chooser finished with, as recorded by Chooser.
        assertEquals(Integer.valueOf(7071), chooser.finishedWith);
        backTo(main, chooser);
        TextView name = (TextView) main.get().findViewById(R.id.tv_myself_name);
        assertEquals(AppConfig.var("userName"), name.getText().toString());
        assertTrue(name.getText().length() > 0);
        // After the sign-in comes back, the main screen starts nothing further.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
