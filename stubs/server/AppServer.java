package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.Model.Page;
import server.Model.Room;
import server.Model.Session;
import server.Model.SocketClient;
import server.Model.User;

/**
 * Stand-in for the app's own server (ApiConfig.host, wsBase and the upload host), on 127.0.0.1 with the
 * plain JDK HTTP server. It answers the paths ApiClient posts to from the state it keeps in memory,
 * takes Qiniu-style form uploads and serves the files back, serves the site's web pages, carries the
 * app socket (long poll under /socket/), issues and checks SMS codes for the SMS stand-in (/sms/), and
 * hosts the chat relay (RongRelay). Answers follow ApiCallback: {"error":0,...} on success, else
 * {"error":1,"message":"0"} when sign-in is needed or {"error":2,"message":reason}.
 */
public final class AppServer {
    /** The access key named in the upload tokens this server signs. */
    static final String ACCESS_KEY = "valrato-upload";

    final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "app-server");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final byte[] uploadKey = new byte[20];
    private final Api api = new Api(this);
    private int nextId = 10000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, Page> pages = new HashMap<>();
    final Map<String, Model.Post> posts = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, List<String>> smsInbox = new HashMap<>();
    final Map<String, Long> verifiedPhones = new HashMap<>();
    final Map<String, JSONObject> ipLocations = new HashMap<>();
    final List<JSONObject> complaints = new ArrayList<>();
    final List<JSONObject> mails = new ArrayList<>();
    final List<JSONObject> events = new ArrayList<>();
    final Map<String, SocketClient> sockets = new HashMap<>();
    final List<JSONObject> gifts = new ArrayList<>();
    final List<JSONObject> goods = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();

    private AppServer(HttpServer http) {
        this.http = http;
        random.nextBytes(uploadKey);
        String[][] giftRows = {{"1", "flower", "鲜花", "1", "1", "0", "1"}, {"2", "star", "星星", "10", "1", "0", "5"},
                {"3", "crown", "皇冠", "100", "1", "0", "50"}, {"4", "lock", "锁定", "50", "2", "60", "20"}};
        for (String[] g : giftRows) {
            gifts.add(Model.json("id", g[0], "type", g[1], "name", g[2], "value", g[3], "cat", g[4], "expire", g[5],
                    "influence", g[6], "extra", g[2] + " x" + g[3], "icon", "/img/gift_" + g[1]));
        }
        long[][] goodsRows = {{6, 60}, {30, 300}, {98, 980}};
        for (long[] g : goodsRows) {
            // prices in fen
            goods.add(Model.json("id", "d" + g[0], "type", "diamond_" + g[0], "category", "diamond",
                    "pay", g[0] * 100, "star", g[1], "origin_pay", String.valueOf(g[0] * 100), "info", g[1] + "钻石",
                    "detail", g[0] + "元"));
        }
        banners.add(Model.json("title", "直播常见问题", "picture", "/img/banner_faq", "icon", "/img/banner_faq",
                "url", "/p_engine/apph5/page.php?id=livefaq&t=FAQ", "isLogin", "0", "time", 3));
        banners.add(Model.json("title", "我的勋章", "picture", "/img/banner_medal", "icon", "/img/banner_medal",
                "url", "/p_engine/apph5/validate_first.php?menu=none", "isLogin", "1", "time", 3));
        for (String name : new String[]{"gift_flower", "gift_star", "gift_crown", "gift_lock", "banner_faq",
                "banner_medal"}) {
            files.put("img/" + name, Png.solid(64, 64, name.hashCode() & 0xffffff));
        }
        // the avatar of a user without one, and the logos of the system notices and of pushed ones
        files.put("anonymous.png", Png.solid(64, 64, 0x9e9e9e));
        files.put("logo_system.png", Png.solid(64, 64, 0x2f7fd8));
        files.put("logo.png", Png.solid(64, 64, 0x2f7fd8));
    }

    /** Starts the server on 127.0.0.1 at the port (0 = a free one). */
    public static AppServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AppServer app = new AppServer(http);
        http.setExecutor(app.pool);
        http.createContext("/", app::handle);
        RongRelay.install(http, app);
        http.start();
        return app;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app as the system property "valrato.server". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        AppServer app = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("app server at " + app.getUrl() + " (set -Dvalrato.server=" + app.getUrl() + ")");
        Thread.currentThread().join();
    }

    /** The user that api().getRongLiveToken handed this token to, or null. */
    public synchronized String userIdForRongToken(String token) {
        for (Session s : sessions.values()) {
            if (s.rongToken != null && s.rongToken.equals(token) && s.userId != null) {
                return s.userId;
            }
        }
        return null;
    }

    /** The session whose secret signed a request (hash = md5(apikey::seed::secret)), or null. */
    synchronized Session signedSession(String apikey, String seed, String hash) {
        Session s = sessions.get(apikey);
        return s != null && md5(s.apikey + "::" + seed + "::" + s.secret).equals(hash) ? s : null;
    }

    /** Whether an app socket has signed in as the user, so that what the server pushes to the user reaches it. */
    public synchronized boolean hasSocketOf(String userId) {
        for (SocketClient client : sockets.values()) {
            if (userId.equals(client.userId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the room's host has gagged this user. */
    public synchronized boolean isGagged(String roomId, String userId) {
        Room room = rooms.get(roomId);
        return room != null && room.gagged.contains(userId);
    }

    /** A test's own call: the payment of this order went through, so its diamonds are credited. */
    public synchronized boolean setPaid(String orderNo) {
        JSONObject order = orders.get(orderNo);
        if (order == null || order.optBoolean("paid")) {
            return false;
        }
        User user = users.get(order.optString("userId"));
        user.diamonds += order.optLong("star");
        try {
            order.put("paid", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The order numbers of a user's purchases, oldest first. */
    public synchronized List<String> ordersOf(String userId) {
        List<String> out = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.optString("userId").equals(userId)) {
                out.add(o.optString("order_no"));
            }
        }
        return out;
    }

    /** Where an IP address is: what the server answers for it to baiduLocation. */
    public synchronized void setIpLocation(String ip, String x, String y, String address) {
        ipLocations.put(ip, Model.json("point", Model.json("x", x, "y", y), "address", address));
    }

    // ---------------------------------------------------------------- plumbing

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String digest(String algorithm, String s) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Qiniu upload token for the bucket: accessKey:sign:policy, valid for an hour. */
    String uploadToken(String bucket) {
        String policy = Model.json("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadKey, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bucket of a token this server signed and that has not expired, else null. */
    String checkUploadToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
            return null;
        }
        try {
            JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            return policy.optLong("deadline") * 1000 < System.currentTimeMillis() ? null : policy.optString("scope");
        } catch (JSONException e) {
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                upload(ex, Multipart.parse(type, body));
                return;
            }
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/socket/")) {
                Sockets.handle(this, ex, path.substring(8), params, body);
            } else if (path.startsWith("/sms/")) {
                send(ex, 200, "application/json", sms(path.substring(5), params).toString());
            } else if (api.has(path)) {
                String remote = ex.getRemoteAddress().getAddress().getHostAddress();
                send(ex, 200, "application/json", api.call(path, params, remote).toString());
            } else if (path.startsWith("/p_engine/") || path.startsWith("/users/")) {
                send(ex, 200, "text/html; charset=utf-8", Pages.render(this, path, params));
            } else {
                byte[] file;
                synchronized (this) {
                    String key = path.substring(1);
                    file = files.get(key);
                    // The app names an upload by its key with or without the ".png" it was uploaded with.
                    if (file == null) {
                        file = files.get(key.endsWith(".png") ? key.substring(0, key.length() - 4) : key + ".png");
                    }
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    ex.getResponseHeaders().set("Content-Type", file.length > 3 && file[1] == 'P' ? "image/png" : "image/jpeg");
                    ex.sendResponseHeaders(200, file.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(file);
                    out.close();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** A Qiniu form upload: token, key and file; the file is kept under its key and served at /key. */
    private void upload(HttpExchange ex, Map<String, byte[]> form) throws IOException {
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = form.get("file");
        ex.getResponseHeaders().set("X-Reqid", randomHex(8));
        if (checkUploadToken(token) == null || file == null) {
            send(ex, 401, "application/json", Model.json("error", "bad token").toString());
            return;
        }
        // Qiniu gives its own etag, a URL-safe Base64 value built on SHA-1, as the hash and as the
        // default key when none is sent; this stub uses the hex MD5 of the bytes for both.
        String hash = md5(new String(file, StandardCharsets.ISO_8859_1));
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        synchronized (this) {
            files.put(key, file);
        }
        send(ex, 200, "application/json", Model.json("key", key, "hash", hash).toString());
    }

    /** The SMS service: issues a code to a phone (into its inbox), checks it, and shows the inbox. */
    private synchronized JSONObject sms(String op, Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty()) {
            return Model.json("error", 2, "message", "手机号为空");
        }
        if ("send".equals(op)) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            smsCodes.put(phone, code);
            smsInbox.computeIfAbsent(phone, k -> new ArrayList<>()).add("【测测】你的验证码是" + code + "，十分钟内有效。");
            return Model.json("error", 0);
        }
        if ("verify".equals(op)) {
            if (!p.getOrDefault("code", "").equals(smsCodes.get(phone))) {
                return Model.json("error", 2, "message", "验证码错误");
            }
            smsCodes.remove(phone);
            verifiedPhones.put(phone, System.currentTimeMillis());
            return Model.json("error", 0);
        }
        if ("inbox".equals(op)) {
            return Model.json("error", 0, "messages", Model.array(smsInbox.getOrDefault(phone, new ArrayList<>())));
        }
        return Model.json("error", 2, "message", "unknown");
    }

    /** Whether the phone passed an SMS check in the last ten minutes. */
    boolean phoneVerified(String phone) {
        Long t = verifiedPhones.get(phone);
        return t != null && System.currentTimeMillis() - t < 10 * 60 * 1000;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static JSONArray parseArray(String s) {
        try {
            return new JSONArray(s);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
