/*
 * Lets tests reach the server in two ways: over plain HTTP from the test thread (post, get,
 * signed), and through the app, whose answers are delivered on the Robolectric main looper. Those
 * answers only arrive while waitFor keeps idling that looper. start resets cached account state
 * and repoints the app, so it belongs before the app's first request. Phone verification reads the
 * code back from the server's own SMS inbox.
 */
package com.valrato.cc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Starts the replacement server for a test and points the app at it; waits for answers that arrive on
 * the main looper.
 */
public final class TestServer {
    private TestServer() {
    }

    /**
     * A server on a free port, with "valrato.server" and ApiConfig pointing at it. The account caches that
     * AppConfig keeps in static fields are cleared, since a test before this one may have signed in.
     */
    public static AppServer start() throws IOException {
        AppConfig.logoutChatServer();
        AppServer server = AppServer.start(0);
        System.setProperty("valrato.server", server.getUrl());
        ApiConfig.setApiUrl(false);
        return server;
    }

    /** Idles the main looper until done holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise each round runs every task queued on the main looper, then sleeps 5 ms so
        // background threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Has the server text a code to the phone, reads it from the phone's inbox and checks it in. */
    public static void verifyPhone(AppServer server, String phone) throws Exception {
        post(server, "/sms/send", "phone=" + phone);
        // Reads message 0, the oldest text in that phone's inbox; lastCode in Accounts reads the
        // newest instead.
        String sms = new JSONObject(post(server, "/sms/inbox", "phone=" + phone)).getJSONArray("messages").getString(0);
        // Runs of non-digits become spaces and the first group of digits is the code. For example,
        // "code 4821, valid 5 min" becomes "4821 5" after trimming, giving "4821".
        String code = sms.replaceAll("\\D+", " ").trim().split(" ")[0];
        post(server, "/sms/verify", "phone=" + phone + "&code=" + URLEncoder.encode(code, "UTF-8"));
    }

    /** Posts a form to the server and answers its text. */
    public static String post(AppServer server, String path, String form) throws IOException {
        // The form is sent as given, so callers must already have encoded its values.
        // getInputStream throws IOException when the server answers with an error status.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        return read(c.getInputStream());
    }

    /**
     * Posts a form signed with a device's apikey and secret, as ApiClient signs it; answers the server's
     * JSON and fails unless its error is 0.
     */
    public static JSONObject signed(AppServer server, String apikey, String secret, String path, String form)
            throws IOException, JSONException {
        // A fresh nanoTime seed per call makes each hash different. Only the MD5 of
        // apikey::seed::secret travels; the secret itself is never sent.
        String seed = String.valueOf(System.nanoTime());
        String hash = Md5Util.md5(apikey + "::" + seed + "::" + secret);
        JSONObject answer = new JSONObject(post(server, path, form + "&apikey=" + apikey + "&seed=" + seed + "&hash=" + hash));
        if (answer.getInt("error") != 0) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer;
    }

    /** The text of a server page. */
    public static String get(String url) throws IOException {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream. The bytes are decoded as UTF-8 only after
            // all of them are in, so a character split across two reads stays whole.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
