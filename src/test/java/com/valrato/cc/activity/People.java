/*
 * Shared helpers for the profile and people tests, built on TestServer and Accounts. Device
 * registers a second account on the server, keeps the apikey, secret and userId that the register
 * reply returns, and signs every later post with them. signUp and profile set up this device's own
 * user and a birth record saved as that user, so signUp comes first. next and answer drive the
 * start-for-result handshake through Robolectric shadows, and row, settled and text read what a
 * screen shows.
 */
package com.valrato.cc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.AppConfig;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import server.AppServer;

/**
 * What the profile and people tests share: users of other devices, made on the server and signing
 * their own requests, and screens that answer the screen that opened them.
 */
final class People {
    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private People() {
    }

    /** A user signed in on another device. */
    static final class Device {
        final AppServer server;
        final String apikey;
        final String secret;
        final String userId;

        /**
         * The phone is verified before the register post. The name update comes last because it is
         * signed with the keys that the register reply returns. The name is URL-encoded as UTF-8
         * since it goes into a form body and may hold non-ASCII text such as Chinese names.
         */
        Device(AppServer server, String phone, String name) throws Exception {
            this.server = server;
            TestServer.verifyPhone(server, phone);
            JSONObject account = new JSONObject(TestServer.post(server, "/user/register", "phone=" + phone + "&pwd=secret1"));
            apikey = account.getString("apikey");
            secret = account.getString("secret");
            userId = account.getString("userId");
            post("/user/update", "name=" + URLEncoder.encode(name, "UTF-8"));
        }

        /**
         * Returns the server's JSON reply to a request signed with this device's apikey and
         * secret.
         */
        JSONObject post(String path, String form) throws Exception {
            return TestServer.signed(server, apikey, secret, path, form);
        }
    }

    /** A new user signed in on this device, as the accounts tests make one. */
    static void signUp(AppServer server, String phone) throws Exception {
        // The user id AppConfig keeps from an earlier test of this process is dropped, as a
        // logout drops it.
        AppConfig.logoutChatServer();
        Accounts.appReady();
        Accounts.signUp(server, phone, "secret1");
    }

    /** A birth profile of the signed-in user, saved on the server as the profile screen saves one. */
    static void profile(String name, String relation, int year) {
        Accounts.Answer a = new Accounts.Answer();
        // Every argument other than name, relation and year is fixed, so profiles made here differ
        // only in those three. The reply arrives through the Answer callback.
        Accounts.api().save(name, "f", relation, "pri", "", "", year, 6, 15, 9, 30, false, "北京", "北京",
                "116.4", "39.9", "116.4", "39.9", "-8", "", a);
        // await blocks until the callback has run, and a null json means the save failed. The
        // failure is thrown at this setup step instead of surfacing later as a missing list row.
        if (a.await().json == null) {
            throw new AssertionError(a.failed);
        }
    }

    /** Opens the screen the activity started, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // started checks that the next activity from started is of the given type, and open builds
        // that activity from the same intent.
        return Accounts.open(type, Accounts.started(from, type));
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void answer(Activity from, Activity done) {
        // A result is handed on only after done has finished; before that, its result code and
        // intent may not be final.
        if (!done.isFinishing()) {
            throw new AssertionError(done.getClass().getSimpleName() + " did not finish");
        }
        // Replays done's own intent, result code and result intent into from's onActivityResult
        // through its Robolectric shadow.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The row of the list that shows the text, or null. */
    static View row(ListView list, String text) {
        // Only the rows laid out as children are searched, so a row scrolled out of view is not
        // found and null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // The text must match whole, not as a substring. For example, "小林" does not match a view
        // that shows "小林的盘".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Nested groups are searched depth-first, so a match anywhere inside a row counts.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until no wait dialog is showing. */
    static void settled() {
        // Passes when no dialog has been shown yet or the latest one is no longer showing. Only
        // the latest dialog is checked.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static String text(Activity activity, int id) {
        // Fails with a ClassCastException when the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
