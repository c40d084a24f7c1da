/*
 * Models a second user for the chat tests. Static factories register or log a user in through
 * signed requests to the app server and fetch a chat token. Instance methods post JSON carrying
 * that token to the server's /rong relay to connect, send texts, and read conversations, messages
 * and unread counts. signUpApp instead signs in the app's own user and starts its chat login, so a
 * test usually pairs one Peer with one signUpApp user. Connect and send throw AssertionError on
 * any non-zero relay code.
 */
package com.valrato.cc.rong.chat;

import com.valrato.cc.TestServer;
import com.valrato.cc.activity.Accounts;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.util.AppConfig;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;

import server.AppServer;

/**
 * The other user of a chat: a second phone that talks to the replacement server and its chat relay
 * over HTTP, as the app on that phone would. Also signs the app's own user up and into the chat.
 */
public final class Peer {
    final String userId;
    final String name;
    private final AppServer server;
    /**
     * The chat token from /user/rong_token; relay adds it to every request body.
     */
    private final String token;

    /**
     * Reads userId and userName from the account JSON; a missing key throws.
     */
    private Peer(AppServer server, JSONObject account, String token) throws Exception {
        this.server = server;
        this.userId = account.getString("userId");
        this.name = account.getString("userName");
        this.token = token;
    }

    /** A user made on the server with a verified phone, holding the chat token the server handed it. */
    public static Peer signUp(AppServer server, String phone) throws Exception {
        // /account/app issues a device apikey and secret, which sign every later call for this
        // user. The phone is verified before registering, and every user gets the password
        // secret1.
        JSONObject device = new JSONObject(TestServer.post(server, "/account/app", ""));
        TestServer.verifyPhone(server, phone);
        JSONObject account = signed(server, device, "/user/register", "phone=" + phone + "&pwd=secret1");
        return new Peer(server, account, signed(server, device, "/user/rong_token", "").getString("token"));
    }

    /** The same user signed in on another phone: the server hands that phone a token of its own. */
    public static Peer signIn(AppServer server, String phone) throws Exception {
        // Logs in with the same secret1 password signUp sets, so it only works for a number
        // already signed up.
        JSONObject device = new JSONObject(TestServer.post(server, "/account/app", ""));
        JSONObject account = signed(server, device, "/user/login", "name=" + phone + "&pwd=secret1");
        return new Peer(server, account, signed(server, device, "/user/rong_token", "").getString("token"));
    }

    /** Connects this phone to the chat, which ends the user's session on any other phone. */
    public void connect() throws Exception {
        if (relay("connect", new JSONObject()).getInt("code") != 0) {
            throw new AssertionError("connect refused");
        }
    }

    /**
     * Signs each request with the apikey and secret that /account/app gave this device.
     */
    private static JSONObject signed(AppServer server, JSONObject device, String path, String form) throws Exception {
        return TestServer.signed(server, device.getString("apikey"), device.getString("secret"), path, form);
    }

    /** Signs the app's user up on this device and into the chat, after any user signed in before. */
    public static String signUpApp(AppServer server, String phone) throws Exception {
        // Logs the chat out first so the new user's login replaces whoever was connected. It then
        // waits until the client returns a conversation list before handing back the user id.
        AppConfig.logoutChatServer();
        Accounts.appReady();
        String userId = Accounts.signUp(server, phone, "secret1").getString("userId");
        RongChatManager.getInstance().loginRong();
        TestServer.waitFor(() -> RongIMClient.getInstance().getConversationList() != null);
        return userId;
    }

    /** Sends a text as the app builds it (its JSON extra names both sides). */
    public void sendText(String toId, String text, String dataType) throws Exception {
        JSONObject extra = new JSONObject().put("dataType", dataType).put("fromName", name).put("fromId", userId)
                .put("fromIcon", "").put("toId", toId).put("toName", "").put("toIcon", "");
        // Chart cards also carry the item fields, with itemId fixed at "7" and the text reused as
        // the description.
        if ("chart".equals(dataType)) {
            extra.put("itemId", "7").put("itemId2", "").put("description", text).put("name", "盘")
                    .put("constellation", "Leo");
        }
        send(toId, text, extra);
    }

    /** Sends an invite to a live room: a text whose extra carries the room as the room list gives it. */
    public void sendInvite(String toId, String text, JSONObject roomData) throws Exception {
        // Invites are typed "txt" and add roomData, but carry no toName or toIcon.
        send(toId, text, new JSONObject().put("dataType", "txt").put("fromName", name).put("fromId", userId)
                .put("fromIcon", "").put("toId", toId).put("roomData", roomData));
    }

    /** Sends a plain text with no extra, as a chat client other than the app sends it. */
    public void sendPlainText(String toId, String text) throws Exception {
        send(toId, text, null);
    }

    private void send(String toId, String text, JSONObject extra) throws Exception {
        // Every text goes out as RC:TxtMsg with its extra serialised to a string. JSONObject.put
        // with a null value leaves the key out, so a plain text has no extra field at all.
        JSONObject answer = relay("send", new JSONObject().put("type", "PRIVATE").put("targetId", toId)
                .put("objectName", "RC:TxtMsg")
                .put("content", new JSONObject().put("content", text).put("extra", extra == null ? null : extra.toString())));
        if (answer.getInt("code") != 0) {
            throw new AssertionError("send: " + answer);
        }
    }

    /** This user's copy of its conversation with another, newest first. */
    JSONArray latest(String withId) throws Exception {
        // Asks for at most 20 messages.
        return relay("latest", new JSONObject().put("type", "PRIVATE").put("targetId", withId).put("count", 20))
                .getJSONArray("messages");
    }

    JSONArray conversations() throws Exception {
        return relay("conversations", new JSONObject()).getJSONArray("conversations");
    }

    int unread() throws Exception {
        return relay("unread", new JSONObject()).getInt("count");
    }

    private JSONObject relay(String op, JSONObject body) throws Exception {
        // Puts the token into the caller's body object, changing it, then posts to /rong/ plus op;
        // the reply must parse as JSON.
        return new JSONObject(TestServer.post(server, "/rong/" + op, body.put("token", token).toString()));
    }
}
