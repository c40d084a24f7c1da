/*
 * Gathers the moves the account tests share, built on the ApiClient singleton and the test server.
 * Answer turns an asynchronous ApiClient callback into a wait on the main looper. signUp and
 * signOut pair server calls with the local account store. The small helpers type, click, check
 * started intents and open activities. Every wait goes through TestServer.waitFor, so a request
 * that never answers fails after ten seconds instead of hanging.
 */
package com.valrato.cc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valrato.cc.TestServer;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.receiver.SmsCodeObserverTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * What the account screen tests share: the server the application was started against, users made
 * on it, and the screen moves a user makes.
 */
public final class Accounts {
    private Accounts() {
    }

    /** The answer of one request. */
    static class Answer extends ApiCallback {
        JSONObject json;
        String failed;

        @Override
        public void success(JSONObject r) {
            json = r;
        }

        @Override
        public void fail(String errMessage) {
            failed = errMessage;
        }

        @Override
        public void check(String em) {
            // The "check " prefix tells check failures apart from fail messages in failed.
            failed = "check " + em;
        }

        Answer await() {
            TestServer.waitFor(() -> json != null || failed != null);
            return this;
        }
    }

    static ApiClient api() {
        return ApiClient.getInstance();
    }

    /** Waits for the account the application asks for at its start. */
    public static void appReady() {
        // Polls api().check() while idling the main looper, so answers posted there can arrive.
        TestServer.waitFor(() -> api().check());
    }

    /** A user made through the server with a verified phone, signed in on this device; answers the account. */
    public static JSONObject signUp(AppServer server, String phone, String pwd) throws Exception {
        // The phone must be verified on the server before mobileRegister. The account that comes
        // back is stored through refereshAccountData, so screens opened afterwards see a signed-in
        // user.
        TestServer.verifyPhone(server, phone);
        Answer a = new Answer();
        api().mobileRegister(phone, pwd, a);
        if (a.await().json == null) {
            // On failure the server's message becomes the assertion text.
            throw new AssertionError(a.failed);
        }
        api().refereshAccountData(a.json);
        return a.json;
    }

    static void signOut() {
        Answer a = new Answer();
        // The server is reset and answered first; only then is the local account data cleared.
        api().reset(a);
        a.await();
        api().resetAccountData(null);
    }

    /** The digits of the newest text the server sent to the phone. */
    static String lastCode(AppServer server, String phone) throws Exception {
        JSONArray inbox = new JSONObject(TestServer.post(server, "/sms/inbox", "phone=" + phone)).getJSONArray("messages");
        // Takes the last, newest message, unlike TestServer.verifyPhone, which reads the first.
        // Digits are extracted the same way.
        return inbox.getString(inbox.length() - 1).replaceAll("\\D+", " ").trim().split(" ")[0];
    }

    /** The newest text the server sent to the phone arrives in the device's inbox (SmsCodeObserverTest.Inbox). */
    static void smsArrives(AppServer server, String phone) throws Exception {
        JSONArray inbox = new JSONObject(TestServer.post(server, "/sms/inbox", "phone=" + phone)).getJSONArray("messages");
        SmsCodeObserverTest.receive(inbox.getString(inbox.length() - 1), System.currentTimeMillis());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void awaitToast(String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the activity started next, which must be of the given class. */
    static Intent started(Activity activity, Class<? extends Activity> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent, so each call checks the next screen in launch
        // order. The component is compared by its full class name. When nothing was started, the
        // message reads "started null".
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    /**
     * The intent may be null for screens built without one, such as the account screen itself.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
