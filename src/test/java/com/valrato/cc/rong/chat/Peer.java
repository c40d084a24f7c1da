package com.valrato.cc.rong.chat;

import com.valrato.cc.TestServer;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.cache.RongChatManager;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.AppServer;

/**
 * The other user of a chat: a second phone that talks to the replacement server and its chat relay
 * over HTTP, as the app on that phone would. Also signs the app's own user up and into the chat.
 */
public final class Peer {
    final String userId;
    final String name;
    private final AppServer server;
    private final String token;

    private Peer(AppServer server, JSONObject account, String token) throws Exception {
        this.server = server;
        this.userId = account.getString("userId");
        this.name = account.getString("userName");
        this.token = token;
    }

    /** A user made on the server with a verified phone, holding the chat token the server handed it. */
    public static Peer signUp(AppServer server, String phone) throws Exception {
        JSONObject device = new JSONObject(TestServer.post(server, "/account/app", ""));
        TestServer.verifyPhone(server, phone);
        JSONObject account = signed(server, device, "/user/register", "phone=" + phone + "&pwd=secret1");
        return new Peer(server, account, signed(server, device, "/user/rong_token", "").getString("token"));
    }

    /** The same user signed in on another phone: the server hands that phone a token of its own. */
    public static Peer signIn(AppServer server, String phone) throws Exception {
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

    /** Signs the app's user up on this device and into the chat, as the sign-in screen does. */
    public static String signUpApp(AppServer server, String phone) throws Exception {
        TestServer.waitFor(() -> ApiClient.getInstance().check());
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

    /** Sends a text as the app builds it (its JSON extra names both sides). */
    public void sendText(String toId, String text, String dataType) throws Exception {
        JSONObject extra = new JSONObject().put("dataType", dataType).put("fromName", name).put("fromId", userId)
                .put("fromIcon", "").put("toId", toId).put("toName", "").put("toIcon", "");
        if ("chart".equals(dataType)) {
            extra.put("itemId", "7").put("itemId2", "").put("description", text).put("name", "盘")
                    .put("constellation", "Leo");
        }
        JSONObject answer = relay("send", new JSONObject().put("type", "PRIVATE").put("targetId", toId)
                .put("objectName", "RC:TxtMsg")
                .put("content", new JSONObject().put("content", text).put("extra", extra.toString())));
        if (answer.getInt("code") != 0) {
            throw new AssertionError("send: " + answer);
        }
    }

    /** This user's copy of its conversation with another, newest first. */
    JSONArray latest(String withId) throws Exception {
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
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/rong/" + op).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.put("token", token).toString().getBytes(StandardCharsets.UTF_8));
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
