/*
 * Robolectric tests for how MainActivity reacts when its account connects from somewhere else.
 * Peer creates accounts on the shared AppServer, and a second Peer sign-in for the app's own
 * number connects outside the app. That must make the main screen show a dialog with the "signed
 * in on another device" message. The cancel button connects this phone again, which the test
 * proves by a friend's message raising the unread badge to "1". The ok button signs out and ends
 * the process. ExitGuard turns that exit into a recorded status, so the test can check that the
 * account was cleared and that the chooser was started with "from" set to "logout".
 */
package com.valrato.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.rong.chat.Peer;
import com.valrato.cc.util.LoginChecker;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainConnectionStatusListenerTest {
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
    public void signingInOnAnotherPhoneAsksToSignInAgain() throws Exception {
        // friend is a separate account used only to send a message; me is the id of the account
        // the app itself is signed into.
        Peer friend = Peer.signUp(server, "13900001402");
        String me = Peer.signUpApp(server, "13900001401");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A second connection for the same number, made outside the app, is what makes the app
        // show its dialog.
        Peer.signIn(server, "13900001401").connect();
        // Both conditions are needed: an earlier dialog could exist without being shown.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals("你的账号在其他设备登录", ((TextView) relogin.findViewById(R.id.tv_message)).getText().toString());

        // "重新登录" connects this phone again: messages reach it and count on the badge.
        relogin.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(relogin.isShowing());
        friend.sendText(me, "还在吗", "txt");
        TextView badge = (TextView) main.findViewById(R.id.tv_unread);
        // The badge text is compared as a string; "1" after exactly one message.
        TestServer.waitFor(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void quittingFromTheDialogSignsOutToTheChooser() throws Exception {
        Peer.signUpApp(server, "13900001403");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Peer.signIn(server, "13900001403").connect();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The same guard as the logout test in OptionActivityTest, so the exit call is refused and
        // its status recorded.
        OptionActivityTest.ExitGuard guard = new OptionActivityTest.ExitGuard();
        SecurityManager prior = System.getSecurityManager();
        System.setSecurityManager(guard);
        try {
            // The click sits inside the try because the exit may be refused during the click
            // itself, not only later while waiting.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            TestServer.waitFor(() -> guard.status != null);
        } catch (SecurityException expected) {
            // the exit, refused, comes back out of the callback
        } finally {
            // Restoring the previous manager keeps the guard from affecting later tests in the
            // same JVM.
            System.setSecurityManager(prior);
        }
        // Status 0 is the exit the app asked for; getting here at all means the refusal worked.
        assertEquals(Integer.valueOf(0), guard.status);
        assertFalse(LoginChecker.checkIsLogin());
        assertEquals("logout", Accounts.started(main, GuidActivityNew.class).getStringExtra("from"));
    }
}
