/*
 * Stands in for other users in tests. It signs a user up with device credentials of its own and
 * then makes signed HTTP calls to the test server. Chat goes through the server's /rong relay
 * endpoints. A peer hosts or enters a room, sends texts as the app would, and reads back what
 * reached it. roomId and sessionId are set by hostRoom or enter and are used by the later room
 * calls. The token fetched at construction goes into every relay request.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.TestServer;
import com.valrato.cc.rong.chat.Peer;
import com.valrato.cc.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

import server.AppServer;

/**
 * The other user in a live room: a second phone that talks to the replacement server and its chat
 * relay over HTTP, as the app on that phone would. Also signs the app's own user up.
 */
public final class RoomPeer {
    /**
     * The server's userId, which the app's calls use as staffId or alias to reach this peer.
     */
    public final String userId;
    public final String name;
    /** The id of the user's own birth profile. */
    public String docId;
    private final AppServer server;
    /**
     * The apikey and secret pair from /account/app that signs every call this peer makes.
     */
    private final JSONObject device;
    /**
     * The chat token fetched once at construction and sent with every relay request.
     */
    private final String token;
    /**
     * Set by hostRoom or enter; leave, send, heard and heardOf all target it, so one of those must
     * run first.
     */
    public String roomId;
    /**
     * Only hostRoom sets it; a viewer's sessionId stays null, and send turns that into "".
     */
    public String sessionId;

    private RoomPeer(AppServer server, JSONObject device, JSONObject account) throws Exception {
        this.server = server;
        this.device = device;
        this.userId = account.getString("userId");
        this.name = account.getString("userName");
        // call uses server and device, so both are assigned before the token request.
        this.token = call("/user/rong_token", "").getString("token");
    }

    /** A user with a verified phone and a birth profile of their own, which the server asks of a host. */
    public static RoomPeer signUp(AppServer server, String phone) throws Exception {
        // The device's credentials come first, since registration itself is a signed call.
        JSONObject device = new JSONObject(TestServer.post(server, "/account/app", ""));
        TestServer.verifyPhone(server, phone);
        JSONObject account = signed(server, device, "/user/register", "phone=" + phone + "&pwd=secret1");
        RoomPeer peer = new RoomPeer(server, device, account);
        // The peer's name and the place are URL-encoded, since the form is sent as raw url-encoded
        // text.
        peer.docId = peer.call("/doc/save", "name=" + URLEncoder.encode(peer.name, "UTF-8") + "&relation=00self&sex=f"
                + "&year=1992&month=3&day=8&hour=14&minute=20&dst=false&place=" + URLEncoder.encode("北京", "UTF-8")
                + "&x=116.4&y=39.9&timezone=-8").getString("itemId");
        return peer;
    }

    /** Signs the app's user up on this device and into the chat, after any user signed in before. */
    public static String signUpApp(AppServer server, String phone) throws Exception {
        // Signs out whichever user the app last signed into the chat, so the new user's chat
        // session replaces it.
        AppConfig.logoutChatServer();
        return Peer.signUpApp(server, phone);
    }

    /** A request signed as the app's own user, as ApiClient signs it. */
    public static JSONObject appCall(AppServer server, String path, String form) throws Exception {
        return TestServer.signed(server, AppConfig.var("apikey"), AppConfig.var("secret"), path, form);
    }

    /** Opens a room as its host, in the server and in the chat relay. */
    public void hostRoom(String title) throws Exception {
        // The title is encoded because room titles in these tests are Chinese.
        JSONObject room = call("/room/create", "title=" + URLEncoder.encode(title, "UTF-8") + "&type=0&liveId=");
        roomId = room.getString("roomId");
        sessionId = room.getString("sessionId");
        // The room exists on the server and in the chat relay separately, so the host joins the
        // relay too for messages to reach it.
        relay("join", roomId, new JSONObject());
    }

    /** Enters another user's room as a viewer. */
    public void enter(String roomId) throws Exception {
        this.roomId = roomId;
        // A viewer enters with an empty sessionId.
        call("/room/enter", "roomId=" + roomId + "&sessionId=");
        relay("join", roomId, new JSONObject());
    }

    public void leave() throws Exception {
        // Leaves the chat relay first and then the server's room; roomId must already be set.
        relay("quit", roomId, new JSONObject());
        call("/room/exit", "roomId=" + roomId + "&sessionId=");
    }

    /** Sends a text to the room as the app builds it; answers the relay's code. */
    public int say(String text) throws Exception {
        return send(text, new JSONObject().put("dataType", "txt"));
    }

    /** Sends a room message of the extra's dataType (a chart card, an image...) as the app builds it. */
    public int send(String text, JSONObject extra) throws Exception {
        // This mutates the caller's extra, so an extra reused across sends keeps and overwrites
        // these keys.
        extra.put("userName", name).put("sessionId", sessionId == null ? "" : sessionId).put("fromId", userId);
        // The extra goes in as a string inside content, the same double encoding heardOf and the
        // tests parse back.
        return relay("send", roomId, new JSONObject().put("objectName", "RC:TxtMsg")
                .put("content", new JSONObject().put("content", text).put("extra", extra.toString())))
                .getInt("code");
    }

    /** The texts that reached this user in the room, newest first. */
    public JSONArray heard() throws Exception {
        return relay("latest", roomId, new JSONObject().put("count", 50)).getJSONArray("messages");
    }

    /** The extra of the newest message of this dataType that reached this user, or null. */
    public JSONObject heardOf(String dataType) throws Exception {
        JSONArray heard = heard();
        for (int i = 0; i < heard.length(); i++) {
            // extra is JSON encoded as a string, so each message is parsed again; optString yields
            // "" where dataType is missing, so such messages are skipped rather than throwing.
            JSONObject extra = new JSONObject(heard.getJSONObject(i).getJSONObject("content").getString("extra"));
            if (dataType.equals(extra.optString("dataType"))) {
                // The first match is the newest, since heard is newest first. The message's text
                // is copied into the returned extra under content, replacing any content key the
                // extra had.
                return extra.put("content", heard.getJSONObject(i).getJSONObject("content").getString("content"));
            }
        }
        return null;
    }

    /** The room as the room list shows it, or null when it is not listed. */
    public JSONObject listed(String roomId) throws Exception {
        // Only page 0 of the list is searched, so a room further down comes back null.
        JSONArray rooms = call("/room/list", "id=" + userId + "&page=0").getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getString("roomId").equals(roomId)) {
                return rooms.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONObject call(String path, String form) throws Exception {
        return signed(server, device, path, form);
    }

    private static JSONObject signed(AppServer server, JSONObject device, String path, String form) throws Exception {
        return TestServer.signed(server, device.getString("apikey"), device.getString("secret"), path, form);
    }

    private JSONObject relay(String op, String roomId, JSONObject body) throws Exception {
        // Every relay call is addressed to a chat room, and the token names this peer to the
        // relay.
        body.put("type", "CHATROOM").put("targetId", roomId).put("token", token);
        return new JSONObject(TestServer.post(server, "/rong/" + op, body.toString()));
    }
}
