/*
 * Robolectric tests for OptionActivity, the settings screen, against a shared AppServer. Logout is
 * confirmed in a dialog, and then the app ends its own process. ExitGuard, a SecurityManager
 * installed only for that wait, refuses the exit and records its status, so the test can go on to
 * check that the account is gone and the chooser was started. Other tests fill and clear the
 * cache, flip the notification switch and reopen the screen, remove a gagged room member from the
 * block list, and check the version label and the market link. MainConnectionStatusListenerTest
 * reuses ExitGuard for the same purpose.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrato.cc.TestServer;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.LoginChecker;
import com.valrato.live.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Keeps the test process alive where the app ends its own after a logout, and notes the call. */
    static class ExitGuard extends SecurityManager {
        /**
         * Null until an exit is attempted; the tests wait on this field turning non-null.
         */
        Integer status;

        @Override
        public void checkExit(int status) {
            // The status is recorded before the throw, because the thrown SecurityException is
            // what stops the JVM from exiting.
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        /**
         * Allowing every other permission means only the exit is refused; other checks would
         * otherwise be decided by the default SecurityManager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }

    @Test
    public void logoutWipesTheAccountAndOpensTheChooser() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000301", "secret1");
        OptionActivity options = open(OptionActivity.class, null);
        click(options, R.id.log_out);
        // In this dialog, dialog_cancel is the button that confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();

        ExitGuard guard = new ExitGuard();
        SecurityManager prior = System.getSecurityManager();
        // The guard is installed after the click, so this relies on the exit coming in a later
        // callback that runs while waiting.
        System.setSecurityManager(guard);
        try {
            TestServer.waitFor(() -> guard.status != null);
        } catch (SecurityException expected) {
            // the exit, refused, comes back out of the callback
        } finally {
            // Restoring the previous manager keeps the guard from affecting later tests in the
            // same JVM.
            System.setSecurityManager(prior);
        }
        assertEquals(Integer.valueOf(0), guard.status);
        assertFalse(LoginChecker.checkIsLogin());
        Intent chooser = started(options, GuidActivityNew.class);
        assertEquals("logout", chooser.getStringExtra("from"));
    }

    @Test
    public void clearingTheCacheEmptiesItAndPutsTheEphemerisBack() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File junk = new File(cache, "junk");
        FileOutputStream out = new FileOutputStream(junk);
        // 200 KB written into the app's cache dir makes sure the shown cache size cannot be "0K".
        out.write(new byte[200 * 1024]);
        out.close();
        OptionActivity options = open(OptionActivity.class, null);
        TextView size = (TextView) options.findViewById(R.id.tv_cache);
        assertFalse("0K".equals(size.getText().toString()));
        click(options, R.id.rl_2);
        // As with logout, dialog_cancel confirms the clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();

        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", size.getText().toString());
        assertFalse(junk.exists());
        // After clearing, the two .dat files named here must exist again in the file cache path
        // with content, even though the rest of the cache was removed.
        assertTrue(new File(AppConfig.getFileCachePath(), "j1820.dat").length() > 0);
        assertTrue(new File(AppConfig.getFileCachePath(), "f1820.dat").length() > 0);
    }

    @Test
    public void theNotificationSwitchIsKeptAcrossARestart() {
        OptionActivity options = open(OptionActivity.class, null);
        ToggleButton notice = (ToggleButton) options.findViewById(R.id.tb_option_notice);
        // The current state is read rather than assumed, so the test holds whichever default the
        // switch starts with.
        boolean blocked = notice.isChecked();
        notice.performClick();
        // The first screen is finished before a new one opens, so the reopened switch can only get
        // its state from what was saved.
        options.finish();

        OptionActivity again = open(OptionActivity.class, null);
        assertEquals(!blocked, ((ToggleButton) again.findViewById(R.id.tb_option_notice)).isChecked());
    }

    @Test
    public void theHostTakesAGaggedMemberOffTheBlockList() throws Exception {
        RoomPeer.signUpApp(server, "13900000311");
        // The host gets a self profile and a room through direct calls rather than the UI; the
        // sessionId from the created room is what the gag call uses.
        RoomPeer.appCall(server, "/doc/save", "name=me&relation=00self&sex=m");
        JSONObject room = RoomPeer.appCall(server, "/room/create", "title=block&type=0&liveId=");
        String roomId = room.getString("roomId");
        RoomPeer viewer = RoomPeer.signUp(server, "13900000312");
        viewer.enter(roomId);
        RoomPeer.appCall(server, "/room/gag", "roomId=" + roomId + "&sessionId=" + room.getString("sessionId")
                + "&id=" + viewer.userId);
        // The gag is confirmed on the server before the UI is touched, so the later check shows a
        // real change.
        assertTrue(server.isGagged(roomId, viewer.userId));

        OptionActivity options = open(OptionActivity.class, null);
        click(options, R.id.rl_9);
        UserBlockActivity blocks = People.next(options, UserBlockActivity.class);
        ListView list = (ListView) blocks.findViewById(R.id.lv_user_block);
        // Exactly one child is expected: the gagged viewer is the only blocked user.
        TestServer.waitFor(() -> list.getChildCount() == 1);
        assertEquals(viewer.name, ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_user_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_item_user_block).performClick();
        Accounts.awaitToast("已移出黑名单");
        // The adapter empties at once, and the server must also drop the gag.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(server.isGagged(roomId, viewer.userId));
        // viewer.say returning 0 is this test's check that the viewer can post again.
        assertEquals(0, viewer.say("又能说话了"));
    }

    @Test
    public void showsTheVersionAndRatingOpensTheMarket() {
        OptionActivity options = open(OptionActivity.class, null);
        // The version label must read "1.0".
        assertEquals("1.0", ((TextView) options.findViewById(R.id.tv_version)).getText().toString());
        click(options, R.id.rl_7);
        Intent market = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link is built from the package name at run time, so it matches whatever
        // package the app is built with.
        assertEquals("market://details?id=" + options.getPackageName(), market.getDataString());
    }
}
