/*
 * Runs a long-poll message channel over HTTP with two locks. The `app` lock guards the session map
 * and the event log. Each client's own monitor guards its message list and `lastSeen` time.
 * `deliver` appends a message to each matching client and calls `notifyAll` to wake a waiting
 * poll, which then returns the messages numbered after its cursor. `deliver` also drops clients
 * idle longer than `IDLE`.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import server.Model.Session;
import server.Model.SocketClient;

/**
 * The app socket (ApiConfig.wsBase) as a long poll: /socket/open gives a session, /socket/poll waits up
 * to 20 s for messages after a cursor, /socket/send takes the app's JSON ("login"/"unbind" bind the
 * session to a signed-in user, "event_statistics" is recorded). The server pushes "roomUpdate" to every
 * client and "score" to the clients of one user.
 */
final class Sockets {
    static final long WAIT = 20000;
    /** A client that has not polled for this long is dropped. */
    static final long IDLE = 120000;

    private Sockets() {
    }

    static void handle(AppServer app, HttpExchange ex, String op, Map<String, String> p, byte[] body) throws IOException {
        if ("open".equals(op)) {
            String id;
            synchronized (app) {
                id = app.randomHex(8);
                app.sockets.put(id, new SocketClient());
            }
            AppServer.send(ex, 200, "application/json", Model.json("session", id).toString());
            return;
        }
        SocketClient client;
        synchronized (app) {
            client = app.sockets.get(p.getOrDefault("session", ""));
        }
        if (client == null) {
            AppServer.send(ex, 200, "application/json", Model.json("closed", true).toString());
        } else if ("send".equals(op)) {
            receive(app, client, new String(body, StandardCharsets.UTF_8));
            AppServer.send(ex, 200, "application/json", Model.json("ok", true).toString());
        } else {
            long after = p.containsKey("after") ? Long.parseLong(p.get("after")) : 0;
            AppServer.send(ex, 200, "application/json", poll(client, after).toString());
        }
    }

    private static void receive(AppServer app, SocketClient client, String text) {
        synchronized (app) {
            try {
                JSONObject msg = new JSONObject(text);
                JSONObject data = msg.optJSONObject("data");
                String type = msg.optString("type");
                if ("login".equals(type) || "unbind".equals(type)) {
                    Session s = data == null ? null : app.signedSession(data.optString("apikey"),
                            data.optString("seed"), data.optString("hash"));
                    client.userId = "login".equals(type) && s != null ? s.userId : null;
                } else {
                    app.events.add(msg);
                }
            } catch (JSONException e) {
                app.events.add(Model.json("bad", text));
            }
        }
    }

    private static JSONObject poll(SocketClient client, long after) {
        long end = System.currentTimeMillis() + WAIT;
        synchronized (client) {
            client.lastSeen = System.currentTimeMillis();
            long next = client.first + client.messages.size();
            while (next - 1 <= after && System.currentTimeMillis() < end) {
                try {
                    client.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
                next = client.first + client.messages.size();
            }
            JSONArray out = new JSONArray();
            for (long i = Math.max(after + 1, client.first); i < next; i++) {
                out.put(client.messages.get((int) (i - client.first)));
            }
            client.lastSeen = System.currentTimeMillis();
            return Model.json("messages", out, "cursor", next - 1);
        }
    }

    static void broadcast(AppServer app, String message) {
        deliver(app, null, message);
    }

    static void push(AppServer app, String userId, String message) {
        deliver(app, userId, message);
    }

    private static void deliver(AppServer app, String userId, String message) {
        long now = System.currentTimeMillis();
        for (Iterator<SocketClient> it = app.sockets.values().iterator(); it.hasNext(); ) {
            SocketClient client = it.next();
            synchronized (client) {
                if (now - client.lastSeen > IDLE) {
                    it.remove();
                } else if (userId == null || userId.equals(client.userId)) {
                    client.messages.add(message);
                    client.notifyAll();
                }
            }
        }
    }
}
