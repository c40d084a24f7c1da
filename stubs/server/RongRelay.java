package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the chat cloud and the push service, served by the replacement app server: the
 * relay that the io.rong and cn.jpush stand-ins talk to over HTTP. It keeps every user's copy of
 * the private messages, the conversations with their unread counts, the chat rooms and their
 * members, and hands each connected client what arrived for it through a long poll.
 * Every request is a POST of a JSON object; every answer is a JSON object with "code" (0 = ok).
 */
public final class RongRelay {
    static final int OK = 0;
    static final int TOKEN_INCORRECT = 31004;
    static final int KICKED = 31010;
    static final int NOT_IN_CHATROOM = 23406;
    static final int FORBIDDEN_IN_CHATROOM = 23408;
    static final int NOT_CONNECTED = 30001;
    /** The longest a poll is held open when nothing has arrived. */
    static final long MAX_WAIT = 20000;

    private final AppServer app;
    private final Map<String, UserBox> boxes = new HashMap<>();
    /** Room id to its members (user id to join time), in the order they joined. */
    private final Map<String, LinkedHashMap<String, Long>> rooms = new HashMap<>();
    /** Push alias (user id) or registration id to the pushes not yet taken. */
    private final Map<String, PushBox> pushBoxes = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "relay-timer");
        t.setDaemon(true);
        return t;
    });

    private RongRelay(AppServer app) {
        this.app = app;
    }

    public static void install(HttpServer server, AppServer app) {
        RongRelay relay = new RongRelay(app);
        server.createContext("/rong/", relay.new RongHandler());
        server.createContext("/jpush/", relay.new PushHandler());
    }

    /** One user's store: every message copy, the conversations, the session and waiting polls. */
    static final class UserBox {
        final List<JSONObject> messages = new ArrayList<>();
        final Map<String, JSONObject> conversations = new LinkedHashMap<>();
        int nextId = 1;
        /** The last message id a poll of this user took: what arrived since is handed to the next session. */
        long delivered;
        String session;
        final List<Waiter> waiters = new ArrayList<>();
    }

    static final class PushBox {
        final List<JSONObject> pushes = new ArrayList<>();
        long nextId = 1;
        final List<Waiter> waiters = new ArrayList<>();
    }

    /** A poll held open until something arrives or its time runs out. */
    final class Waiter {
        final HttpExchange exchange;
        final String session;
        final long after;
        boolean done;

        Waiter(HttpExchange exchange, String session, long after) {
            this.exchange = exchange;
            this.session = session;
            this.after = after;
        }
    }

    private UserBox box(String userId) {
        return boxes.computeIfAbsent(userId, k -> new UserBox());
    }

    private static String key(String type, String targetId) {
        return type + ":" + targetId;
    }

    final class RongHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String op = exchange.getRequestURI().getPath().substring("/rong/".length());
            JSONObject answer;
            try {
                JSONObject req = readBody(exchange);
                String userId = app.userIdForRongToken(req.optString("token"));
                if (userId == null) {
                    answer = code(TOKEN_INCORRECT);
                } else if ("poll".equals(op)) {
                    poll(exchange, userId, req);
                    return;
                } else {
                    synchronized (RongRelay.this) {
                        answer = rongOp(op, userId, req);
                    }
                }
            } catch (JSONException e) {
                answer = code(400);
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                send(exchange, answer);
            }
        }
    }

    private JSONObject rongOp(String op, String userId, JSONObject req) throws JSONException {
        UserBox box = box(userId);
        String type = req.optString("type", "PRIVATE");
        String targetId = req.optString("targetId");
        switch (op) {
            case "connect": {
                String old = box.session;
                box.session = UUID.randomUUID().toString();
                // A new session is in no chat room, and what an earlier one's rooms said is gone.
                leaveRooms(userId);
                box.messages.removeIf(m -> "CHATROOM".equals(m.optString("type")));
                // An earlier session of the same user is told it was replaced.
                if (old != null) {
                    wake(box);
                }
                return code(OK).put("userId", userId).put("session", box.session)
                        .put("cursor", box.delivered);
            }
            case "logout":
                if (req.optString("session").equals(box.session)) {
                    box.session = null;
                    wake(box);
                }
                leaveRooms(userId);
                return code(OK);
            case "send":
                return send(userId, box, req);
            case "latest":
                return code(OK).put("messages", page(box, type, targetId, Long.MAX_VALUE, req.optInt("count", 20)));
            case "history":
                return code(OK).put("messages", page(box, type, targetId, req.optLong("oldestId"), req.optInt("count", 20)));
            case "conversations": {
                List<JSONObject> list = new ArrayList<>(box.conversations.values());
                list.sort((a, b) -> Long.compare(b.optLong("sentTime"), a.optLong("sentTime")));
                return code(OK).put("conversations", new JSONArray(list));
            }
            case "remove_conversation":
                return code(OK).put("result", box.conversations.remove(key(type, targetId)) != null);
            case "clear_messages":
                box.messages.removeIf(m -> m.optString("type").equals(type) && m.optString("targetId").equals(targetId));
                return code(OK).put("result", true);
            case "clear_unread": {
                JSONObject conversation = box.conversations.get(key(type, targetId));
                if (conversation != null) {
                    conversation.put("unread", 0);
                }
                return code(OK).put("result", true);
            }
            case "unread": {
                int count = 0;
                for (JSONObject conversation : box.conversations.values()) {
                    count += conversation.optInt("unread");
                }
                return code(OK).put("count", count);
            }
            case "join": {
                LinkedHashMap<String, Long> members = rooms.get(targetId);
                if (members == null) {
                    members = new LinkedHashMap<>();
                    rooms.put(targetId, members);
                }
                members.remove(userId);
                members.put(userId, System.currentTimeMillis());
                return code(OK);
            }
            case "quit": {
                LinkedHashMap<String, Long> members = rooms.get(targetId);
                if (members != null) {
                    members.remove(userId);
                }
                return code(OK);
            }
            case "room_info": {
                LinkedHashMap<String, Long> members = rooms.get(targetId);
                List<JSONObject> list = new ArrayList<>();
                if (members != null) {
                    for (Map.Entry<String, Long> e : members.entrySet()) {
                        list.add(new JSONObject().put("userId", e.getKey()).put("joinTime", e.getValue()));
                    }
                }
                if (req.optBoolean("newestFirst")) {
                    java.util.Collections.reverse(list);
                }
                int count = req.optInt("count", list.size());
                return code(OK).put("total", list.size())
                        .put("members", new JSONArray(list.subList(0, Math.min(count, list.size()))));
            }
            default:
                return null;
        }
    }

    private void leaveRooms(String userId) {
        for (LinkedHashMap<String, Long> members : rooms.values()) {
            members.remove(userId);
        }
    }

    private JSONObject send(String userId, UserBox box, JSONObject req) throws JSONException {
        String type = req.optString("type");
        String targetId = req.optString("targetId");
        long now = System.currentTimeMillis();
        String uid = UUID.randomUUID().toString();
        if ("CHATROOM".equals(type)) {
            LinkedHashMap<String, Long> members = rooms.get(targetId);
            if (members == null || !members.containsKey(userId)) {
                return code(NOT_IN_CHATROOM);
            }
            if (app.isGagged(targetId, userId)) {
                return code(FORBIDDEN_IN_CHATROOM);
            }
            JSONObject mine = copy(box, req, type, targetId, userId, "SEND", now, uid);
            for (String member : members.keySet()) {
                if (!member.equals(userId)) {
                    UserBox other = box(member);
                    other.messages.add(copy(other, req, type, targetId, userId, "RECEIVE", now, uid));
                    wake(other);
                }
            }
            return code(OK).put("message", mine);
        }
        JSONObject mine = copy(box, req, type, targetId, userId, "SEND", now, uid);
        box.messages.add(mine);
        touch(box, mine, false);
        UserBox other = box(targetId);
        JSONObject theirs = copy(other, req, type, userId, userId, "RECEIVE", now, uid);
        other.messages.add(theirs);
        touch(other, theirs, true);
        wake(other);
        return code(OK).put("message", mine);
    }

    private static JSONObject copy(UserBox box, JSONObject req, String type, String targetId, String sender,
                                   String direction, long now, String uid) throws JSONException {
        return new JSONObject()
                .put("id", box.nextId++)
                .put("uid", uid)
                .put("type", type)
                .put("targetId", targetId)
                .put("senderUserId", sender)
                .put("direction", direction)
                .put("objectName", req.optString("objectName"))
                .put("content", req.optJSONObject("content"))
                .put("sentTime", now)
                .put("receivedTime", now);
    }

    /** A message brings its conversation back to the list, with one more unread when received. */
    private static void touch(UserBox box, JSONObject message, boolean received) throws JSONException {
        String k = key(message.getString("type"), message.getString("targetId"));
        JSONObject conversation = box.conversations.get(k);
        int unread = conversation == null ? 0 : conversation.optInt("unread");
        box.conversations.put(k, new JSONObject()
                .put("type", message.getString("type"))
                .put("targetId", message.getString("targetId"))
                .put("unread", received ? unread + 1 : unread)
                .put("sentTime", message.getLong("sentTime"))
                .put("latest", message));
    }

    /** Up to count messages of one conversation older than beforeId, newest first. */
    private static JSONArray page(UserBox box, String type, String targetId, long beforeId, int count) {
        JSONArray out = new JSONArray();
        for (int i = box.messages.size() - 1; i >= 0 && out.length() < count; i--) {
            JSONObject m = box.messages.get(i);
            if (m.optLong("id") < beforeId && m.optString("type").equals(type)
                    && m.optString("targetId").equals(targetId)) {
                out.put(m);
            }
        }
        return out;
    }

    private void poll(HttpExchange exchange, String userId, JSONObject req) throws IOException {
        Waiter waiter;
        synchronized (this) {
            UserBox box = box(userId);
            waiter = new Waiter(exchange, req.optString("session"), req.optLong("after"));
            if (answerPoll(waiter, box)) {
                return;
            }
            box.waiters.add(waiter);
        }
        schedule(waiter, req.optLong("wait", MAX_WAIT), () -> {
            synchronized (RongRelay.this) {
                box(userId).waiters.remove(waiter);
            }
        });
    }

    /** Answers the poll if its session was replaced or something newer than its cursor is there. */
    private boolean answerPoll(Waiter waiter, UserBox box) {
        try {
            if (!waiter.session.equals(box.session)) {
                finish(waiter, code(box.session == null ? NOT_CONNECTED : KICKED));
                return true;
            }
            JSONArray fresh = new JSONArray();
            for (JSONObject m : box.messages) {
                if (m.optLong("id") > waiter.after && "RECEIVE".equals(m.optString("direction"))) {
                    fresh.put(m);
                }
            }
            if (fresh.length() == 0) {
                return false;
            }
            box.delivered = box.nextId - 1;
            finish(waiter, code(OK).put("messages", fresh).put("cursor", box.delivered));
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Re-checks the polls waiting on a user's box. */
    private void wake(UserBox box) {
        box.waiters.removeIf(waiter -> answerPoll(waiter, box));
    }

    /** Re-checks the polls waiting on an alias's box. */
    private void wake(PushBox box) {
        box.waiters.removeIf(waiter -> answerPush(waiter, box));
    }

    private void schedule(Waiter waiter, long wait, Runnable drop) {
        timer.schedule(() -> {
            drop.run();
            try {
                finish(waiter, code(OK).put("messages", new JSONArray()).put("cursor", waiter.after));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }, Math.max(0, Math.min(wait, MAX_WAIT)), TimeUnit.MILLISECONDS);
    }

    private void finish(Waiter waiter, JSONObject answer) {
        synchronized (waiter) {
            if (waiter.done) {
                return;
            }
            waiter.done = true;
        }
        try {
            send(waiter.exchange, answer);
        } catch (IOException e) {
            waiter.exchange.close();
        }
    }

    /** The push service: the server or a test pushes a custom message to an alias; the app polls. */
    final class PushHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String op = exchange.getRequestURI().getPath().substring("/jpush/".length());
            try {
                JSONObject req = readBody(exchange);
                String alias = req.optString("alias");
                if ("push".equals(op)) {
                    synchronized (RongRelay.this) {
                        PushBox box = pushBox(alias);
                        box.pushes.add(new JSONObject().put("id", box.nextId++)
                                .put("message", req.optString("message"))
                                .put("extras", req.optString("extras"))
                                .put("title", req.optString("title"))
                                .put("alert", req.optString("alert"))
                                .put("builderId", req.optInt("builderId")));
                        wake(box);
                    }
                    send(exchange, code(OK));
                } else if ("poll".equals(op)) {
                    Waiter waiter = new Waiter(exchange, alias, req.optLong("after"));
                    synchronized (RongRelay.this) {
                        PushBox box = pushBox(alias);
                        if (answerPush(waiter, box)) {
                            return;
                        }
                        box.waiters.add(waiter);
                    }
                    schedule(waiter, req.optLong("wait", MAX_WAIT), () -> {
                        synchronized (RongRelay.this) {
                            pushBox(alias).waiters.remove(waiter);
                        }
                    });
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            } catch (JSONException e) {
                send(exchange, code(400));
            }
        }
    }

    private PushBox pushBox(String alias) {
        return pushBoxes.computeIfAbsent(alias, k -> new PushBox());
    }

    private boolean answerPush(Waiter waiter, PushBox box) {
        // A cursor past the last push this relay made comes from an earlier run: start it over.
        long after = waiter.after < box.nextId ? waiter.after : 0;
        JSONArray fresh = new JSONArray();
        for (JSONObject p : box.pushes) {
            if (p.optLong("id") > after) {
                fresh.put(p);
            }
        }
        if (fresh.length() == 0) {
            return false;
        }
        try {
            finish(waiter, code(OK).put("pushes", fresh).put("cursor", box.nextId - 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static JSONObject code(int code) {
        try {
            return new JSONObject().put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    private static void send(HttpExchange exchange, JSONObject answer) throws IOException {
        AppServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }
}
