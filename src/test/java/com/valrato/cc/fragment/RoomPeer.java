package com.valrato.cc.fragment;

import com.valrato.cc.TestServer;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.util.AppConfig;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.AppServer;

/**
 * The other user in a live room: a second phone that talks to the replacement server and its chat
 * relay over HTTP, as the app on that phone would. Also signs the app's own user up.
 */
public final class RoomPeer {
    public final String userId;
    public final String name;
    private final AppServer server;
    private final JSONObject device;
    private final String token;
    public String roomId;
    public String sessionId;

    private RoomPeer(AppServer server, JSONObject device, JSONObject account) throws Exception {
        this.server = server;
        this.device = device;
        this.userId = account.getString("userId");
        this.name = account.getString("userName");
        this.token = call("/user/rong_token", "").getString("token");
    }

    /** A user with a verified phone and a profile of their own, which the server asks of a host. */
    public static RoomPeer signUp(AppServer server, String phone) throws Exception {
        JSONObject device = new JSONObject(TestServer.post(server, "/account/app", ""));
        TestServer.verifyPhone(server, phone);
        JSONObject account = signed(server, device, "/user/register", "phone=" + phone + "&pwd=secret1");
        RoomPeer peer = new RoomPeer(server, device, account);
        peer.call("/doc/save", "name=" + URLEncoder.encode(peer.name, "UTF-8") + "&relation=00self&sex=f");
        return peer;
    }

    /** Signs the app's user up on this device and into the chat, as the sign-in screen does. */
    public static String signUpApp(AppServer server, String phone) throws Exception {
        AppConfig.logoutChatServer();
        TestServer.verifyPhone(server, phone);
        JSONObject[] account = new JSONObject[1];
        ApiClient.getInstance().mobileRegister(phone, "secret1", new ApiCallback() {
            @Override
            public void success(JSONObject json) {
                account[0] = json;
            }

            @Override
            public void fail(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void check(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.waitFor(() -> account[0] != null);
        ApiClient.getInstance().refereshAccountData(account[0]);
        RongChatManager.getInstance().loginRong();
        TestServer.waitFor(() -> RongIMClient.getInstance().getConversationList() != null);
        return account[0].getString("userId");
    }

    /** A request signed as the app's own user, as ApiClient signs it. */
    public static JSONObject appCall(AppServer server, String path, String form) throws Exception {
        JSONObject device = new JSONObject().put("apikey", AppConfig.var("apikey")).put("secret", AppConfig.var("secret"));
        return signed(server, device, path, form);
    }

    /** Opens a room as its host, in the server and in the chat relay. */
    public void hostRoom(String title) throws Exception {
        JSONObject room = call("/room/create", "title=" + URLEncoder.encode(title, "UTF-8") + "&type=0&liveId=");
        roomId = room.getString("roomId");
        sessionId = room.getString("sessionId");
        relay("join", roomId, new JSONObject());
    }

    /** Enters another user's room as a viewer. */
    public void enter(String roomId) throws Exception {
        this.roomId = roomId;
        call("/room/enter", "roomId=" + roomId + "&sessionId=");
        relay("join", roomId, new JSONObject());
    }

    public void leave() throws Exception {
        relay("quit", roomId, new JSONObject());
        call("/room/exit", "roomId=" + roomId + "&sessionId=");
    }

    /** Sends a text to the room as the app builds it; answers the relay's code. */
    public int say(String text) throws Exception {
        JSONObject extra = new JSONObject().put("dataType", "txt").put("userName", name).put("sessionId", "")
                .put("fromId", userId);
        return relay("send", roomId, new JSONObject().put("objectName", "RC:TxtMsg")
                .put("content", new JSONObject().put("content", text).put("extra", extra.toString())))
                .getInt("code");
    }

    /** The texts that reached this user in the room, newest first. */
    public JSONArray heard() throws Exception {
        return relay("latest", roomId, new JSONObject().put("count", 50)).getJSONArray("messages");
    }

    /** The room as the room list shows it, or null when it is not listed. */
    public JSONObject listed(String roomId) throws Exception {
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
        String apikey = device.getString("apikey");
        String seed = String.valueOf(System.nanoTime());
        String hash = Md5Util.md5(apikey + "::" + seed + "::" + device.getString("secret"));
        JSONObject answer = new JSONObject(TestServer.post(server, path,
                form + "&apikey=" + apikey + "&seed=" + seed + "&hash=" + hash));
        if (answer.getInt("error") != 0) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer;
    }

    private JSONObject relay(String op, String roomId, JSONObject body) throws Exception {
        body.put("type", "CHATROOM").put("targetId", roomId).put("token", token);
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/rong/" + op).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }
}
