/*
 * Keeps a chat session with the wsBase server over plain HTTP. A daemon reader thread long-polls
 * /socket/poll and hands each message to the dispatcher, while each send posts its bytes on a
 * thread of its own. Both paths share one session id, which openSession creates on first use and
 * which is dropped when the server reports it closed or when disconnect runs.
 */
package com.valrato.cc.api.socket;

import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.util.SilentLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 与 ApiConfig.wsBase 的长连接：打开一个会话，长轮询收消息，发出的消息逐条上送
 */
public class SocketConnection {
    private final SocketMessageDispatcher listener;
    private volatile String sessionId;
    /**
     * The running reader; readLoop stops once this field no longer points to its own thread.
     */
    private volatile Thread reader;

    public SocketConnection(SocketMessageDispatcher listener) {
        this.listener = listener;
    }

    public SocketMessageDispatcher getListener() {
        return listener;
    }

    /**
     * Does nothing while a reader exists, so repeated calls start only one thread.
     */
    public synchronized void connect() {
        if (reader != null) {
            return;
        }
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(Thread.currentThread());
            }
        }, "chat-socket");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Clearing reader before the interrupt ends the loop even when the interrupt lands during an
     * HTTP call rather than during the sleep.
     */
    public synchronized void disconnect() {
        Thread t = reader;
        reader = null;
        sessionId = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public void send(String data) {
        send(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every call starts its own thread, so two sends may reach the server in either order; an
     * IOException is only logged and that data is not resent.
     */
    public void send(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    request("/socket/send?session=" + openSession(), data);
                } catch (IOException e) {
                    SilentLog.d("socket", "send: " + e);
                }
            }
        }, "chat-socket-send").start();
    }

    /**
     * Synchronized, so the reader and the send threads never open two sessions at once; the open
     * request carries an empty POST body.
     */
    private synchronized String openSession() throws IOException {
        if (sessionId == null) {
            try {
                sessionId = new JSONObject(request("/socket/open", new byte[0])).getString("session");
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        return sessionId;
    }

    private void readLoop(Thread self) {
        long after = 0;
        int failures = 0;
        while (reader == self) {
            try {
                // after holds the cursor of the last batch that was delivered, so the server is
                // asked only for newer messages.
                JSONObject r = new JSONObject(request("/socket/poll?session=" + openSession() + "&after=" + after, null));
                if (r.optBoolean("closed")) {
                    // A closed session is forgotten and the loop polls again at once, opening a
                    // new session with the same cursor.
                    sessionId = null;
                    continue;
                }
                JSONArray messages = r.optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    listener.onMessage(messages.getString(i));
                }
                // The cursor moves only after every message of the batch has been dispatched; a
                // listener that throws leaves after unchanged, so that batch is fetched again
                // after the back-off.
                after = r.optLong("cursor", after);
                failures = 0;
            } catch (Exception e) {
                SilentLog.d("socket", "poll: " + e);
                try {
                    // The back-off doubles with each failure: 1 s, 2 s, 4 s, 8 s, 16 s, then 30 s
                    // because 32 s is over the cap. A success resets it.
                    Thread.sleep(Math.min(30000, 1000L << Math.min(failures++, 5)));
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /**
     * A null body makes a GET; any non-null body, even an empty one, makes a POST.
     */
    private static String request(String path, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.wsBase + path).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(40000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        try {
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
