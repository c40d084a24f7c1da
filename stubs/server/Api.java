package server;

import app.chart.ChartApi;
import app.chart.ChartUtil;
import app.chart.TagTranslator;

import com.valrato.cc.astro.util.json.core.JsonObject;
import com.valrato.cc.util.CityCoordinates;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Model.Page;
import server.Model.Room;
import server.Model.Session;
import server.Model.User;

import static server.Model.array;
import static server.Model.json;

/**
 * The replacement server's API: one handler per path that ApiClient posts to, each computing its
 * answer from the request and the server's state.
 */
final class Api {
    /** Yuan earned per star ticket received. */
    static final double YUAN_PER_STAR = 0.1;
    private static final String[] PLANET_WORDS = {"自我与活力", "情绪与安全感", "思考与沟通", "爱与价值", "行动与勇气",
            "扩展与机遇", "责任与考验", "变革与突破", "梦想与灵感", "蜕变与重生", "方向与成长", "过去与释放"};
    private static final String[] SIGN_WORDS = {"直接果断", "稳健踏实", "灵活多变", "细腻体贴", "自信大方", "严谨细致",
            "和谐平衡", "深刻专注", "乐观自由", "务实坚持", "独立创新", "包容敏感"};
    private static final String[] HOUSE_WORDS = {"个人形象", "金钱财物", "学习交流", "家庭根基", "恋爱娱乐", "工作健康",
            "伴侣合作", "共同资源", "远行信念", "事业地位", "朋友团体", "潜意识与独处"};
    /** The points a reading names; the first eleven have PLANET_WORDS. */
    private static final List<String> POINTS = Arrays.asList("Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu",
            "Uran", "Nept", "Plut", "Node", "Chir", "Cere", "Pall", "Juno", "Vest", "Lili", "Fort", "Vert", "East",
            "Asc", "Top", "Dec", "Bot");
    private static final List<String> SIGNS = Arrays.asList("Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco",
            "Sag", "Cap", "Aqu", "Pis");
    /** The reading codes (a point in a sign, in a house, retrograde) by the ids the app gives them. */
    private static final Map<String, String> READINGS = new HashMap<>();

    static {
        List<String> places = new ArrayList<>(SIGNS);
        for (int h = 1; h <= 12; h++) {
            places.add("H" + h);
        }
        places.add("RE");
        for (String p : POINTS) {
            for (String place : places) {
                READINGS.put(AppServer.md5("sampleco::2011-2015::C0-" + p + "-" + place), p + "-" + place);
            }
        }
    }

    /** A handler's refusal: message "0" asks the app to sign in, any other text is shown. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters, the session its signature proves, and that session's user. */
    final class Req {
        final Map<String, String> p;
        final Session s;
        final User u;
        final String remote;

        Req(Map<String, String> p, Session s, String remote) {
            this.p = p;
            this.s = s;
            this.u = s == null || s.userId == null ? null : app.users.get(s.userId);
            this.remote = remote;
        }

        String p(String name) {
            return p.getOrDefault(name, "");
        }

        User need() {
            if (u == null) {
                throw new Fail(1, "0");
            }
            return u;
        }

        User other(String name) {
            User o = app.users.get(p(name));
            if (o == null) {
                throw new Fail(2, "用户不存在");
            }
            return o;
        }
    }

    interface Handler {
        JSONObject handle(Req r) throws JSONException;
    }

    private final AppServer app;
    private final Map<String, Handler> table = new HashMap<>();

    Api(AppServer app) {
        this.app = app;
        accounts();
        people();
        docs();
        rooms();
        money();
        community();
    }

    boolean has(String path) {
        return table.containsKey(path);
    }

    JSONObject call(String path, Map<String, String> params, String remote) {
        synchronized (app) {
            Session s = app.signedSession(params.getOrDefault("apikey", ""), params.get("seed"), params.get("hash"));
            try {
                JSONObject answer = table.get(path).handle(new Req(params, s, remote));
                return answer.put("error", 0);
            } catch (Fail f) {
                return json("error", f.code, "message", f.getMessage());
            } catch (JSONException e) {
                return json("error", 2, "message", "系统错误");
            }
        }
    }

    private static Fail fail(String message) {
        return new Fail(2, message);
    }

    private String url(String path) {
        return path.startsWith("/") ? app.getUrl() + path : path;
    }

    String iconUrl(User u) {
        return u.iconId.isEmpty() ? "" : app.getUrl() + "/" + u.iconId;
    }

    private Session newSession() {
        Session s = new Session(app.randomHex(8), app.randomHex(16));
        app.sessions.put(s.apikey, s);
        return s;
    }

    private JSONObject account(Session s) {
        User u = s.userId == null ? null : app.users.get(s.userId);
        // ac_vip_limited is always 0 here, whatever the user.
        return json("apikey", s.apikey, "secret", s.secret, "userId", u == null ? "" : u.id,
                "userName", u == null ? "" : u.name, "iconId", u == null ? "" : u.iconId,
                "ac_xscore", u == null ? 0 : u.stars, "ac_vip_limited", 0,
                "bindWX", String.valueOf(u != null && !u.weixin.isEmpty()),
                "isMobilePhone", String.valueOf(u != null && !u.phone.isEmpty()),
                "isOnlyBindMobile", String.valueOf(u != null && !u.phone.isEmpty() && u.weibo.isEmpty() && u.weixin.isEmpty()));
    }

    /** Signs the user in on the request's device (or a new one) and answers the account. */
    private JSONObject signIn(Req r, User u) {
        Session s = r.s != null ? r.s : newSession();
        s.userId = u.id;
        s.rongToken = null;
        return account(s);
    }

    private User newUser(String name) {
        User u = new User(app.newId(""), name);
        app.users.put(u.id, u);
        return u;
    }

    private User findUser(String field, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (User u : app.users.values()) {
            String v = "name".equals(field) ? u.name : "phone".equals(field) ? u.phone : "email".equals(field) ? u.email
                    : "weibo".equals(field) ? u.weibo : "weixin".equals(field) ? u.weixin : u.flyme;
            if (value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    private void setPassword(User u, String pwd) {
        u.salt = app.randomHex(8);
        u.pwdHash = AppServer.digest("SHA-256", u.salt + pwd);
    }

    private static boolean passwordIs(User u, String pwd) {
        return u.pwdHash != null && u.pwdHash.equals(AppServer.digest("SHA-256", u.salt + pwd));
    }

    private void addInfluence(User u, String title, int points) {
        u.influence.add(0, json("title", title, "addInfluence", points, "icon", "", "time", System.currentTimeMillis()));
    }

    private int fans(User u) {
        int n = 0;
        for (User o : app.users.values()) {
            if (o.follows.containsKey(u.id)) {
                n++;
            }
        }
        return n;
    }

    private JSONObject publicUser(User u, User viewer) {
        // cert and c_cert are always empty and vip_limited is always 0 for every user here.
        return json("id", u.id, "userId", u.id, "username", u.name, "name", u.name, "iconUrl", iconUrl(u),
                "icon", iconUrl(u), "userIcon", iconUrl(u), "sex", u.sex, "sun", u.sun, "cert", "", "c_cert", "",
                "vip_limited", 0, "lv", u.level(), "level", u.level(), "influence", u.influenceTotal(),
                "followed", String.valueOf(viewer != null && viewer.follows.containsKey(u.id)));
    }

    private Room openRoomOf(String userId) {
        for (Room room : app.rooms.values()) {
            if (room.open && room.staffId.equals(userId)) {
                return room;
            }
        }
        return null;
    }

    private JSONObject roomData(Room room) {
        User host = app.users.get(room.staffId);
        return json("id", room.roomId, "roomId", room.roomId, "staffId", room.staffId, "status", room.open ? "1" : "0",
                "createdTime", String.valueOf(room.createdTime), "updatedTime", String.valueOf(room.updatedTime),
                "lastLoginTime", String.valueOf(room.updatedTime), "roomName", room.title, "roomIcon", iconUrl(host),
                "lastSessionId", room.sessionId, "num", room.members.size(), "score_u2", host.stars,
                "staffName", host.name, "staffIcon", iconUrl(host), "c_cert", "");
    }

    // ---------------------------------------------------------------- accounts

    private void accounts() {
        table.put("/account/app", r -> account(r.s != null ? r.s : newSession()));
        table.put("/user/login", r -> {
            User u = findUser("name", r.p("name"));
            if (u == null) {
                u = findUser("phone", r.p("name"));
            }
            if (u == null) {
                u = findUser("email", r.p("name"));
            }
            if (u == null || !passwordIs(u, r.p("pwd"))) {
                throw fail("用户名或密码错误");
            }
            return signIn(r, u);
        });
        table.put("/user/weibo_login", r -> {
            User u = findUser("weibo", r.p("uid"));
            if (u == null) {
                u = newUser("微博用户" + r.p("uid"));
                u.weibo = r.p("uid");
            }
            return signIn(r, u);
        });
        table.put("/user/flyme_login", r -> {
            User u = findUser("flyme", r.p("openId"));
            if (u == null) {
                u = newUser("魅族用户" + r.p("openId"));
                u.flyme = r.p("openId");
            }
            return signIn(r, u);
        });
        table.put("/user/register", r -> {
            String phone = r.p("phone");
            if (!app.phoneVerified(phone)) {
                throw fail("请先验证手机号");
            }
            if (findUser("phone", phone) != null) {
                throw fail("该手机号已注册");
            }
            if (r.p("pwd").length() < 6) {
                throw fail("密码至少6位");
            }
            User u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)) + app.randomHex(1));
            u.phone = phone;
            setPassword(u, r.p("pwd"));
            return signIn(r, u);
        });
        table.put("/user/mobile_free", r -> findUser("phone", r.p("phone")) == null
                ? json("state", "success", "info", "该手机号可以使用")
                : json("state", "fail", "info", "该手机号已注册"));
        // The reply says a code was sent, but none is made or sent here; whether a phone later
        // counts as verified is left to app.phoneVerified.
        table.put("/user/pwd_mobile", r -> findUser("phone", r.p("phone")) != null
                ? json("state", "success", "info", "验证码已发送")
                : json("state", "fail", "info", "该手机号未注册"));
        table.put("/user/pwd_email", r -> {
            User u = findUser("email", r.p("email"));
            if (u == null) {
                throw fail("该邮箱未绑定账号");
            }
            String pwd = app.randomHex(4);
            setPassword(u, pwd);
            app.mails.add(json("to", u.email, "text", "你的新密码是" + pwd));
            return json("message", "密码找回邮件已发送");
        });
        table.put("/user/pwd_reset", r -> {
            User u = findUser("phone", r.p("phone"));
            if (u == null || !app.phoneVerified(r.p("phone"))) {
                throw fail("请先验证手机号");
            }
            if (r.p("pwd").length() < 6) {
                throw fail("密码至少6位");
            }
            setPassword(u, r.p("pwd"));
            return json("info", "密码已重置，请重新登录");
        });
        table.put("/user/logout", r -> {
            r.need();
            r.s.userId = null;
            r.s.rongToken = null;
            return json("message", "已退出");
        });
        table.put("/user/update", r -> {
            User u = r.need();
            if (r.p.containsKey("name")) {
                String name = r.p("name").trim();
                User other = findUser("name", name);
                if (name.isEmpty() || other != null && other != u) {
                    throw fail(name.isEmpty() ? "用户名不能为空" : "该用户名已被使用");
                }
                u.name = name;
            }
            if (r.p.containsKey("pwd")) {
                if (r.p("pwd").length() < 6) {
                    throw fail("密码至少6位");
                }
                setPassword(u, r.p("pwd"));
            }
            return json("state", 1);
        });
        table.put("/user/bind", r -> {
            User u = r.need();
            return json("list", json("mobile", u.phone, "weibo", u.weibo, "weixin", u.weixin, "email", u.email,
                    "emailActive", u.emailActive ? 1 : 0));
        });
        table.put("/user/bind_mobile", r -> {
            User u = r.need();
            String phone = r.p("phone");
            User other = findUser("phone", phone);
            if (other != null && other != u) {
                return json("state", "fail", "info", "该手机号已绑定其他账号");
            }
            if (!app.phoneVerified(phone)) {
                return json("state", "fail", "info", "验证码错误");
            }
            u.phone = phone;
            return json("state", "success", "info", "手机绑定成功");
        });
        table.put("/user/rebind_mobile", r -> {
            User u = r.need();
            if (!u.phone.equals(r.p("old"))) {
                return json("state", "fail", "info", "原手机号不正确");
            }
            // Only the old number and whether the new one is free are checked; despite the reply,
            // no code is sent and the user's phone is not changed.
            return findUser("phone", r.p("phone")) == null ? json("state", "success", "info", "验证码已发送")
                    : json("state", "fail", "info", "该手机号已绑定其他账号");
        });
        table.put("/user/bind_email", r -> {
            User u = r.need();
            String email = r.p("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw fail("邮箱格式不正确");
            }
            User other = findUser("email", email);
            if (other != null && other != u) {
                throw fail("该邮箱已绑定其他账号");
            }
            u.email = email;
            u.emailActive = false;
            u.emailKey = app.randomHex(8);
            app.mails.add(json("to", email, "text", "请打开链接验证你的邮箱：" + app.getUrl() + "/user/email_verify?key=" + u.emailKey));
            return json("message", "验证邮件已发送，请查收");
        });
        table.put("/user/email_verify", r -> {
            for (User u : app.users.values()) {
                if (!u.emailKey.isEmpty() && u.emailKey.equals(r.p("key"))) {
                    u.emailActive = true;
                    u.emailKey = "";
                    return json("message", "邮箱验证成功");
                }
            }
            throw fail("链接已失效");
        });
        table.put("/mail/outbox", r -> {
            List<String> texts = new ArrayList<>();
            for (JSONObject mail : app.mails) {
                if (mail.optString("to").equals(r.p("to"))) {
                    texts.add(mail.optString("text"));
                }
            }
            return json("messages", new JSONArray(texts));
        });
        table.put("/user/weixin_login", r -> {
            // The login code itself, prefixed with "wx_", serves as the account key. WeChat gives
            // a fresh one-time code on each sign-in and names the user only once that code is
            // exchanged, so here every new code finds no user and makes a new account.
            User u = findUser("weixin", "wx_" + r.p("code"));
            if (u == null) {
                u = newUser("微信用户" + r.p("code"));
                u.weixin = "wx_" + r.p("code");
                u.wxName = u.name;
            }
            return signIn(r, u);
        });
        table.put("/user/bind_weixin", r -> {
            User u = r.need();
            User other = findUser("weixin", "wx_" + r.p("code"));
            if (other != null && other != u) {
                throw fail("该微信已绑定其他账号");
            }
            // wxName becomes the app's user name, not a WeChat nickname, and the binding keys on
            // the code just as weixin_login does.
            u.weixin = "wx_" + r.p("code");
            u.wxName = u.name;
            return json("message", "微信绑定成功");
        });
        table.put("/user/bind_weibo", r -> {
            User u = r.need();
            User other = findUser("weibo", r.p("uid"));
            if (other != null && other != u) {
                throw fail("该微博已绑定其他账号");
            }
            u.weibo = r.p("uid");
            return json("message", "微博绑定成功");
        });
        table.put("/user/icon", r -> {
            User u = r.need();
            u.iconId = uploaded(r.p("key"));
            return json("message", "上传成功", "iconUrl", iconUrl(u));
        });
        table.put("/user/album", r -> {
            User u = r.need();
            u.album.add(json("type", r.p("type"), "key", uploaded(r.p("key"))));
            return json("message", "上传成功");
        });
        table.put("/upload/token", r -> {
            if (r.s == null) {
                throw new Fail(1, "0");
            }
            return json("token", app.uploadToken(r.p("bucket").isEmpty() ? "default" : r.p("bucket")));
        });
        table.put("/user/rong_token", r -> {
            r.need();
            if (r.s.rongToken == null) {
                r.s.rongToken = app.randomHex(16);
            }
            return json("token", r.s.rongToken);
        });
        table.put("/banner/start", r -> {
            if (app.banners.isEmpty()) {
                return json("act", 0);
            }
            JSONObject b = app.banners.get(0);
            return json("act", 1, "time", b.optInt("time"), "picture", url(b.optString("picture")),
                    "url", url(b.optString("url")));
        });
    }

    // ---------------------------------------------------------------- people

    private void people() {
        table.put("/user/cert", r -> {
            User u = r.need();
            return json("lv", u.level(), "influence", u.influenceTotal(), "fromId", fans(u), "toId", u.follows.size(),
                    "score_u1", u.stars, "vip_limited", 0, "sex", u.sex, "sun", u.sun, "c_cert", "");
        });
        table.put("/user/sns", r -> {
            User o = r.other("id");
            Room room = openRoomOf(o.id);
            return json("user", publicUser(o, r.u), "roomData", room == null ? "" : roomData(room),
                    "score_u1", o.stars, "cert", "", "c_cert", "", "fromId", fans(o), "toId", o.follows.size(),
                    "influence", String.valueOf(o.influenceTotal()), "lv", o.level());
        });
        table.put("/user/icons", r -> json(r.p("id"), json("userIconUrl", iconUrl(r.other("id")))));
        table.put("/user/card", r -> {
            User o = r.other("id");
            return publicUser(o, r.u).put("fromId", fans(o)).put("toId", o.follows.size()).put("score_u2", o.stars);
        });
        table.put("/follow/add", r -> {
            User u = r.need();
            User o = r.other("id");
            if (o == u) {
                throw fail("不能关注自己");
            }
            if (u.follows.containsKey(o.id)) {
                throw fail("已成功关注");
            }
            u.follows.put(o.id, System.currentTimeMillis() * 1000 + u.follows.size());
            addInfluence(o, u.name + " 关注了你", 10);
            return json("message", "关注成功");
        });
        table.put("/follow/remove", r -> {
            User u = r.need();
            if (u.follows.remove(r.p("id")) == null) {
                throw fail("还没有关注TA");
            }
            return json("message", "已取消关注");
        });
        table.put("/follow/follows", r -> followPage(r.other("id").follows, r));
        table.put("/follow/fans", r -> {
            User o = r.other("id");
            Map<String, Long> rows = new HashMap<>();
            for (User f : app.users.values()) {
                if (f.follows.containsKey(o.id)) {
                    rows.put(f.id, f.follows.get(o.id));
                }
            }
            return followPage(rows, r);
        });
        table.put("/user/find", r -> {
            String key = r.p("key").trim().toLowerCase(Locale.ROOT);
            // a user named exactly the key (or of that id) comes first, else the first whose name holds it
            User found = null;
            for (User o : app.users.values()) {
                String name = o.name.toLowerCase(Locale.ROOT);
                if (!key.isEmpty() && (name.equals(key) || o.id.equals(key))) {
                    return json("userInfo", publicUser(o, r.u));
                }
                if (found == null && !key.isEmpty() && name.contains(key)) {
                    found = o;
                }
            }
            if (found != null) {
                return json("userInfo", publicUser(found, r.u));
            }
            throw fail("没有找到该用户");
        });
        table.put("/user/top", r -> {
            List<User> list = new ArrayList<>(app.users.values());
            list.sort((a, b) -> b.influenceTotal() - a.influenceTotal());
            JSONArray out = new JSONArray();
            for (User o : list.subList(0, Math.min(10, list.size()))) {
                out.put(publicUser(o, r.u));
            }
            return json("topUser", json("list", out));
        });
        table.put("/user/influence", r -> {
            User u = app.users.containsKey(r.p("type")) ? app.users.get(r.p("type")) : r.need();
            return json("influence", String.valueOf(u.influenceTotal()), "lv", u.level(), "list", array(u.influence));
        });
        table.put("/chat/cert", r -> json("notice", r.need().noticeRead ? 0 : 1));
        table.put("/chat/read", r -> {
            r.need().noticeRead = true;
            return json("message", "已读");
        });
        table.put("/room/gag", r -> {
            User u = r.need();
            User o = r.other("id");
            if (r.p("roomId").isEmpty()) {
                u.blacklist.add(o.id);
                return json("message", "已将" + o.name + "加入黑名单");
            }
            Room room = app.rooms.get(r.p("roomId"));
            if (room == null || !room.staffId.equals(u.id)) {
                throw fail("只有主播可以禁言");
            }
            room.gagged.add(o.id);
            return json("message", o.name + "已被禁言");
        });
        table.put("/room/ungag", r -> {
            User u = r.need();
            boolean removed = u.blacklist.remove(r.p("id"));
            for (Room room : app.rooms.values()) {
                if (room.staffId.equals(u.id)) {
                    removed |= room.gagged.remove(r.p("id"));
                }
            }
            if (!removed) {
                throw fail("该用户不在黑名单中");
            }
            return json("message", "已移出黑名单");
        });
        table.put("/room/gagged", r -> {
            User u = r.need();
            JSONArray list = new JSONArray();
            for (String id : u.blacklist) {
                list.put(gagRow(u, "", "", app.users.get(id)));
            }
            for (Room room : app.rooms.values()) {
                if (room.staffId.equals(u.id)) {
                    for (String id : room.gagged) {
                        list.put(gagRow(u, room.roomId, room.sessionId, app.users.get(id)));
                    }
                }
            }
            return json("list", list);
        });
    }

    private JSONObject gagRow(User host, String roomId, String sessionId, User o) {
        return json("authorId", host.id, "roomId", roomId, "sessionId", sessionId, "icon", iconUrl(o), "userId", o.id,
                "username", o.name);
    }

    /** Twenty rows older than the "time" cursor, newest first, with the cursor for the next page. */
    private JSONObject followPage(Map<String, Long> rows, Req r) {
        long cursor = r.p("time").isEmpty() ? 0 : Long.parseLong(r.p("time"));
        List<Map.Entry<String, Long>> list = new ArrayList<>(rows.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray users = new JSONArray();
        long last = cursor;
        for (Map.Entry<String, Long> e : list) {
            if ((cursor == 0 || e.getValue() < cursor) && users.length() < 20) {
                User o = app.users.get(e.getKey());
                users.put(json("id", o.id, "username", o.name, "icon", iconUrl(o),
                        "follow", r.u != null && r.u.follows.containsKey(o.id) ? 1 : 0));
                last = e.getValue();
            }
        }
        return json("users", users, "time", last);
    }

    // ---------------------------------------------------------------- profiles and places

    private static final String[] DOC_FIELDS = {"name", "sex", "relation", "permission", "astrocmd", "itemAppInfo",
            "year", "month", "day", "hour", "minute", "dst", "place", "cplace", "x", "y", "cx", "cy", "timezone",
            "iconUrl", "sun", "moon", "h1"};

    private void docs() {
        table.put("/doc/save", r -> {
            User u = r.need();
            if (r.p("name").trim().isEmpty()) {
                throw fail("请输入名字");
            }
            JSONObject doc;
            if (r.p("itemId").isEmpty()) {
                doc = json("itemId", app.newId("i"), "createdTime", System.currentTimeMillis());
                u.docs.add(doc);
            } else {
                doc = findDoc(u, r.p("itemId"));
            }
            for (String f : DOC_FIELDS) {
                if (r.p.containsKey(f)) {
                    doc.put(f, r.p(f));
                }
            }
            chartFields(doc);
            String icon = doc.optString("iconUrl");
            if (!icon.isEmpty() && !icon.startsWith("http")) {
                doc.put("iconUrl", url("/" + icon));
            }
            if ("00self".equals(doc.optString("relation"))) {
                u.sex = doc.optString("sex");
                // A user's sun sign goes out as the app shows it (the profile keeps the sign's code).
                u.sun = TagTranslator.tagText.getOrDefault(doc.optString("sun"), doc.optString("sun"));
            }
            return new JSONObject(doc.toString());
        });
        table.put("/doc/delete", r -> {
            User u = r.need();
            u.docs.remove(findDoc(u, r.p("itemId")));
            return json("message", "档案已删除");
        });
        table.put("/doc/self", r -> {
            JSONObject self = selfDoc(r.need());
            return self == null ? json("isItem", "false") : json("isItem", "true", "item", self);
        });
        table.put("/doc/all", r -> {
            User u = r.need();
            JSONObject self = selfDoc(u);
            List<JSONObject> others = new ArrayList<>();
            for (JSONObject d : u.docs) {
                if (d != self) {
                    others.add(d);
                }
            }
            return json("isItem", String.valueOf(!others.isEmpty()), "item", array(others));
        });
        table.put("/doc/chart", r -> {
            JSONObject answer = json("item", anyDoc(r.p("itemId")));
            if (!r.p("itemId2").isEmpty()) {
                answer.put("item2", anyDoc(r.p("itemId2")));
            }
            return answer;
        });
        table.put("/doc/search", r -> {
            User u = r.need();
            String q = r.p("q").trim();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject d : u.docs) {
                if (!q.isEmpty() && d.optString("name").contains(q)) {
                    found.add(d);
                }
            }
            return json("isItem", String.valueOf(!found.isEmpty()), "item", array(found));
        });
        table.put("/place/search", r -> {
            String q = r.p("q").trim();
            CityCoordinates.getLocation(q); // fills the table on first use
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : CityCoordinates.cityCoordinates.entrySet()) {
                if (!q.isEmpty() && e.getKey().contains(q) && list.length() < 20) {
                    double[] xy = CityCoordinates.getLocation(e.getKey());
                    // Every place gets the same fixed timezone of -8 and its own name as tz,
                    // whatever its coordinates; at most twenty names that contain the query are
                    // listed.
                    list.put(json("name", e.getKey(), "x", xy[0], "y", xy[1], "timezone", -8, "tz", e.getKey()));
                }
            }
            return json("listCount", list.length(), "list", list);
        });
        table.put("/location/ip", r -> json("remoteIP", r.remote));
        table.put("/location/of_ip", r -> {
            JSONObject place = app.ipLocations.get(r.p("ip"));
            if (place == null) {
                throw fail("无法定位该地址");
            }
            return json("content", new JSONObject(place.toString()));
        });
        table.put("/location/up", r -> {
            User u = r.need();
            u.x = r.p("x");
            u.y = r.p("y");
            return json("message", "ok");
        });
        table.put("/reading/summary", r -> {
            JSONArray summary = new JSONArray();
            StringBuilder text = new StringBuilder();
            String ids = r.p("ids");
            for (String id : ids.isEmpty() ? new String[0] : ids.split("\\|")) {
                String[] reading = reading(id);
                String t = reading == null ? "" : reading[1];
                summary.put(json("id", id, "text", t));
                text.append(t).append(' ');
            }
            return json("summary", summary, "text", text.toString().trim());
        });
        table.put("/dice/detail", r -> {
            String[] n = r.p("data").split("x");
            try {
                int p = Integer.parseInt(n[0]) - 1;
                int s = Integer.parseInt(n[1]) - 1;
                int h = Integer.parseInt(n[2]) - 1;
                // Every answer is this one sentence template filled with three words. The data is
                // three 1-based numbers joined by x: "2x3x4" picks PLANET_WORDS[1], SIGN_WORDS[2]
                // and HOUSE_WORDS[3]. A missing part, a non-number, or a number outside 1..12 ends
                // in the catch below.
                return json("section", "此事关乎" + PLANET_WORDS[p] + "，宜以" + SIGN_WORDS[s] + "的方式，在"
                        + HOUSE_WORDS[h] + "方面着手。");
            } catch (RuntimeException e) {
                throw fail("骰子结果不正确");
            }
        });
    }

    /** The name and text of the reading an id names, or null for an id of no reading. */
    static String[] reading(String id) {
        String code = READINGS.get(id);
        if (code == null) {
            return null;
        }
        String[] c = code.split("-");
        int p = POINTS.indexOf(c[0]);
        String word = p <= 10 ? PLANET_WORDS[p] : TagTranslator.tagText.get(c[0]);
        // Every reading text is one of three fixed patterns over the word lists, checked in this
        // order: retrograde ("RE"), then a house ("H1".."H12"), then a sign.
        String text = c[1].equals("RE") ? word + "转向内心，宜回顾反思。"
                : c[1].startsWith("H")
                ? word + "体现在" + HOUSE_WORDS[Integer.parseInt(c[1].substring(1)) - 1] + "方面。"
                : word + "以" + SIGN_WORDS[SIGNS.indexOf(c[1])] + "的方式展现。";
        return new String[] {TagTranslator.tagText.get(c[0]) + TagTranslator.tagText.get(c[1]), text};
    }

    /** The stored upload a key names; the app may name it without the ".png" it was stored under. */
    private String uploaded(String key) {
        for (String k : new String[] {key, key + ".png"}) {
            if (app.files.containsKey(k)) {
                return k;
            }
        }
        throw fail("图片未上传");
    }

    private static JSONObject findDoc(User u, String itemId) {
        for (JSONObject d : u.docs) {
            if (d.optString("itemId").equals(itemId)) {
                return d;
            }
        }
        throw fail("档案不存在");
    }

    /**
     * The chart command and the signs of a profile, made from its birth data in the layout the app's own
     * offline save gives them (AddDocActivity): " -qb <time> ST|DT <time zone> <x> <y>", and ChartApi.getDoc.
     */
    private static void chartFields(JSONObject doc) throws JSONException {
        double x = doc.optDouble("x", Double.NaN), y = doc.optDouble("y", Double.NaN);
        String lng = Double.isNaN(x) ? doc.optString("x") : ChartUtil.d2x(x);
        String lat = Double.isNaN(y) ? doc.optString("y") : ChartUtil.d2y(y);
        doc.put("astrocmd", " -qb " + ChartUtil.timestr(doc.optInt("year"), doc.optInt("month"), doc.optInt("day"),
                doc.optInt("hour"), doc.optInt("minute")) + (doc.optBoolean("dst") ? " DT " : " ST ")
                + doc.optString("timezone") + " " + lng + " " + lat);
        JsonObject signs = ChartApi.getDoc(json("name", doc.optString("name"), "relation", doc.optString("relation"),
                "sex", doc.optString("sex"), "x", lng, "y", lat, "st", doc.optBoolean("dst"), "timezone",
                doc.optDouble("timezone", 0), "year", doc.optInt("year"), "month", doc.optInt("month"), "day",
                doc.optInt("day"), "hour", doc.optInt("hour"), "minute", doc.optInt("minute")).toString());
        for (String key : new String[] {"sun", "moon", "h1"}) {
            if (signs != null && signs.has(key)) {
                doc.put(key, signs.getString(key));
            }
        }
    }

    /** A profile of any user, as a chart shared in a room, a message or a link names it. */
    private JSONObject anyDoc(String itemId) {
        for (User u : app.users.values()) {
            for (JSONObject d : u.docs) {
                if (d.optString("itemId").equals(itemId)) {
                    return d;
                }
            }
        }
        throw fail("档案不存在");
    }

    private static JSONObject selfDoc(User u) {
        JSONObject self = null;
        for (JSONObject d : u.docs) {
            if ("00self".equals(d.optString("relation"))) {
                self = d;
            }
        }
        return self;
    }

    // ---------------------------------------------------------------- rooms and gifts

    private JSONArray notices(Room room) {
        User host = app.users.get(room.staffId);
        return new JSONArray().put(json("name", "系统消息", "content", "欢迎来到" + host.name + "的直播间：" + room.title));
    }

    private void rooms() {
        table.put("/room/list", r -> {
            int page = r.p("page").isEmpty() ? 0 : Integer.parseInt(r.p("page"));
            List<Room> open = new ArrayList<>();
            for (Room room : app.rooms.values()) {
                if (room.open) {
                    open.add(0, room);
                }
            }
            JSONArray rooms = new JSONArray();
            for (Room room : open.subList(Math.min(open.size(), page * 10), Math.min(open.size(), page * 10 + 10))) {
                rooms.put(roomData(room));
            }
            JSONArray top = new JSONArray();
            for (JSONObject b : app.banners) {
                top.put(json("picture", url(b.optString("picture")), "title", b.optString("title"),
                        "icon", url(b.optString("icon")), "url", url(b.optString("url")), "isLogin", b.optString("isLogin")));
            }
            return json("rooms", rooms, "top_rooms", top);
        });
        table.put("/room/before_enter", r -> {
            User u = r.need();
            Room room = app.rooms.get(r.p("roomId"));
            if (room == null || !room.open) {
                return json("canEnter", -1, "notice", json("noticeMsg", "直播已结束", "noticeUrl", ""));
            }
            if (app.users.get(room.staffId).blacklist.contains(u.id)) {
                return json("canEnter", -1, "notice", json("noticeMsg", "你已被主播拉黑", "noticeUrl", ""));
            }
            return json("canEnter", 1, "status", 1, "follow", u.follows.containsKey(room.staffId) ? 1 : 0);
        });
        table.put("/room/enter", r -> {
            User u = r.need();
            Room room = app.rooms.get(r.p("roomId"));
            int follow = room != null && u.follows.containsKey(room.staffId) ? 1 : 0;
            if (room == null || !room.open) {
                return json("status", -1, "follow", follow);
            }
            room.members.add(u.id);
            roomUpdate(room);
            // lock is always 0 here, and lock_user is always the host.
            return json("status", 1, "follow", follow, "lock", 0, "lock_user", room.staffId,
                    "ticket", app.users.get(room.staffId).stars, "num", room.members.size(),
                    "system_notice", notices(room), "img", room.img == null ? json("type", "none") : room.img);
        });
        table.put("/room/exit", r -> {
            User u = r.need();
            Room room = app.rooms.get(r.p("roomId"));
            if (room == null) {
                throw fail("房间不存在");
            }
            room.members.remove(u.id);
            if (room.staffId.equals(u.id)) {
                room.open = false;
            }
            roomUpdate(room);
            return json("message", "已退出房间", "num", room.members.size());
        });
        table.put("/room/users", r -> {
            JSONArray ids = AppServer.parseArray(r.p("ids"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                User o = app.users.get(ids.optString(i));
                if (o != null) {
                    out.put(publicUser(o, r.u));
                }
            }
            return json("userInfo", out);
        });
        table.put("/room/priority", r -> {
            User u = r.need();
            Room room = openRoomOf(u.id);
            return json("room", canHost(u) ? 1 : 0, "data", hostChecks(u),
                    "roomName", room == null ? "" : room.title, "liveId", room == null ? "" : room.sessionId);
        });
        table.put("/room/before_create", r -> {
            User u = r.need();
            if (canHost(u)) {
                return json("canCreate", 1);
            }
            return json("canCreate", -1, "notice", json("noticeMsg", "完成达人认证后才能开播",
                    "noticeUrl", "/p_engine/apph5/validate_first.php?id=" + u.id + "&menu=none"));
        });
        table.put("/room/create", r -> {
            User u = r.need();
            if (!canHost(u)) {
                return json("status", 1, "data", hostChecks(u), "system_notice", new JSONArray());
            }
            if (r.p("title").trim().isEmpty()) {
                throw fail("请给直播写个标题吧!");
            }
            Room room = openRoomOf(u.id);
            if (room == null) {
                room = new Room(app.newId("r"), u.id, app.newId("s"), r.p("title").trim(),
                        r.p("type").isEmpty() ? 0 : Integer.parseInt(r.p("type")));
                app.rooms.put(room.roomId, room);
            }
            room.title = r.p("title").trim();
            room.members.add(u.id);
            roomUpdate(room);
            return json("status", 3, "roomId", room.roomId, "staffId", u.id, "sessionId", room.sessionId,
                    "score_u2", String.valueOf(u.stars), "staffIcon", iconUrl(u), "system_notice", notices(room));
        });
        table.put("/room/live", r -> {
            Room room = hostRoom(r);
            room.updatedTime = System.currentTimeMillis();
            return json("status", 1, "num", room.members.size());
        });
        table.put("/room/owner_data", r -> {
            Room room = hostRoom(r);
            if ("owner_close".equals(r.p("type"))) {
                room.img = null;
            } else {
                room.img = json("type", r.p("type"), "dataUrl", new JSONObject(r.p("data")));
            }
            return json("message", "ok");
        });
        table.put("/room/complaint", r -> {
            User u = r.need();
            if (r.p("content").trim().isEmpty()) {
                throw fail("请填写举报内容");
            }
            app.complaints.add(json("from", u.id, "userId", r.p("id"), "roomId", r.p("roomId"),
                    "sessionId", r.p("sessionId"), "content", r.p("content")));
            return json("message", "举报成功");
        });
        table.put("/room/share", r -> {
            Room room = app.rooms.get(r.p("roomId"));
            if (room == null) {
                throw fail("房间不存在");
            }
            User host = app.users.get(room.staffId);
            return json("title", room.title, "content", host.name + "正在直播「" + room.title + "」，"
                    + room.members.size() + "人在看");
        });
        table.put("/gift/list", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject g : app.gifts) {
                data.put(new JSONObject(g.toString()).put("icon", url(g.optString("icon"))));
            }
            return json("score_e1", String.valueOf(r.need().diamonds), "data", data);
        });
        table.put("/gift/send", r -> {
            User u = r.need();
            Room room = app.rooms.get(r.p("roomId"));
            JSONObject gift = null;
            for (JSONObject g : app.gifts) {
                if (g.optString("id").equals(r.p("giftId"))) {
                    gift = g;
                }
            }
            if (room == null || !room.open || gift == null) {
                throw fail("礼物送不出去了");
            }
            long value = gift.optLong("value");
            if (u.diamonds < value) {
                return json("status", -1, "score_e1", String.valueOf(u.diamonds), "message", "钻石不足，请先充值");
            }
            User host = app.users.get(room.staffId);
            u.diamonds -= value;
            host.stars += value;
            addInfluence(host, u.name + " 送出" + gift.optString("name"), gift.optInt("influence"));
            Sockets.push(app, host.id, json("type", "score", "score", host.stars).toString());
            return json("status", 1, "score_e1", String.valueOf(u.diamonds), "ticket", host.stars, "message", "赠送成功");
        });
    }

    /** A host needs a bound phone ("base") and a profile of their own ("other"). */
    private static boolean canHost(User u) {
        return !u.phone.isEmpty() && selfDoc(u) != null;
    }

    private static JSONObject hostChecks(User u) {
        return json("base", u.phone.isEmpty() ? 0 : 1, "other", selfDoc(u) == null ? 0 : 1);
    }

    private void roomUpdate(Room room) {
        Sockets.broadcast(app, json("type", "roomUpdate", "roomId", room.roomId).toString());
    }

    /** The open room the signed-in user hosts and that the request names. */
    private Room hostRoom(Req r) {
        User u = r.need();
        Room room = openRoomOf(u.id);
        if (room == null || !(room.roomId.equals(r.p("roomId")) || room.sessionId.equals(r.p("sessionId")))) {
            throw fail("你不是该房间的主播");
        }
        return room;
    }

    // ---------------------------------------------------------------- diamonds and earnings

    private double balance(User u) {
        return Math.round((u.stars * YUAN_PER_STAR - u.withdrawn) * 100) / 100.0;
    }

    private void money() {
        table.put("/pay/res", r -> json("diamond", String.valueOf(r.need().diamonds)));
        table.put("/pay/goods", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : app.goods) {
                if (r.p("category").isEmpty() || g.optString("category").equals(r.p("category"))) {
                    list.add(g);
                }
            }
            return json("goods", array(list));
        });
        table.put("/pay/charge", r -> {
            User u = r.need();
            for (JSONObject g : app.goods) {
                if (g.optString("type").equals(r.p("type"))) {
                    String orderNo = app.newId("o");
                    // The charge is only built and recorded, with paid set to false. No payment
                    // channel is contacted here, and the channel parameter is copied in as given.
                    JSONObject charge = json("id", "ch_" + app.randomHex(8), "object", "charge", "order_no", orderNo,
                            "amount", g.optLong("pay"), "channel", r.p("channel"), "currency", "cny",
                            "subject", g.optString("info"), "body", g.optString("detail"), "paid", false,
                            "livemode", false, "created", System.currentTimeMillis() / 1000);
                    app.orders.put(orderNo, new JSONObject(charge.toString()).put("userId", u.id)
                            .put("star", g.optLong("star")));
                    return charge;
                }
            }
            throw fail("商品不存在");
        });
        table.put("/pay/result", r -> {
            User u = r.need();
            JSONObject order = app.orders.get(r.p("orderNo"));
            if (order == null || !order.optString("userId").equals(u.id)) {
                throw fail("订单不存在");
            }
            if (order.optBoolean("paid")) {
                return json("message", "已支付", "paid", true, "diamond", String.valueOf(u.diamonds));
            }
            app.orders.remove(r.p("orderNo"));
            return json("message", "未支付，订单已取消", "paid", false, "diamond", String.valueOf(u.diamonds));
        });
        table.put("/profit/info", r -> {
            User u = r.need();
            double balance = balance(u);
            double earned = Math.round(u.stars * YUAN_PER_STAR * 100) / 100.0;
            // "today" carries the whole balance left to withdraw, not an amount for the day, while
            // "total" is everything earned from stars before any withdrawal.
            return json("ticket", String.valueOf(u.stars), "money", json("total", earned, "today", balance),
                    "isBindWx", u.weixin.isEmpty() ? -1 : 1, "isBindPhone", u.phone.isEmpty() ? -1 : 1,
                    "wxname", u.wxName, "isNumbers", balance > 0 ? 1 : 0);
        });
        table.put("/profit/withdraw", r -> {
            User u = r.need();
            if (u.phone.isEmpty() || u.weixin.isEmpty()) {
                throw fail("提现需先绑定手机和微信");
            }
            double money;
            try {
                money = Double.parseDouble(r.p("money")) / 100;
            } catch (NumberFormatException e) {
                throw fail("金额不正确");
            }
            if (money <= 0 || money > balance(u)) {
                throw fail("超出可提现金额");
            }
            // The withdrawal is only recorded and no money is paid out, yet redStatus is always
            // "1". The money parameter is in hundredths of a yuan, so "250" withdraws 2.5 and is
            // stored back as "250".
            u.withdrawn += money;
            u.withdrawals.add(0, json("amount", String.valueOf(Math.round(money * 100)), "updatedTime",
                    String.valueOf(System.currentTimeMillis())));
            return json("redStatus", "1", "money", money);
        });
        table.put("/profit/records", r -> {
            User u = r.need();
            return json("list", array(u.withdrawals), "total", String.valueOf(Math.round(u.withdrawn * 100)));
        });
    }

    // ---------------------------------------------------------------- pages, comments and shares

    private void community() {
        table.put("/page/praise", r -> {
            User u = r.need();
            Page page = Pages.page(app, r.p("url"), r.p("title"));
            boolean liked = page.likes.remove(u.id) || !page.likes.add(u.id);
            return json("praise", liked ? 0 : 1, "msg", liked ? "已取消赞" : "点赞成功", "count", page.likes.size());
        });
        table.put("/page/comment", r -> {
            User u = r.need();
            if (r.p("content").trim().isEmpty()) {
                throw fail("评论不能为空");
            }
            Page page = Pages.page(app, r.p("url"), "");
            page.comments.add(json("userId", u.id, "username", u.name, "content", r.p("content").trim(),
                    "postId", r.p("postId"), "time", System.currentTimeMillis()));
            return json("message", "回复成功", "count", page.comments.size());
        });
        table.put("/post/reply", r -> {
            User u = r.need();
            if (r.p("content").trim().isEmpty()) {
                throw fail("回复不能为空");
            }
            String postId = app.newId("p");
            app.posts.put(postId, new Model.Post(json("postId", postId, "threadId", r.p("threadId"), "fromId", u.id,
                    "toId", r.p("to"), "replyTo", r.p("postId"), "content", r.p("content").trim(),
                    "quoted", r.p("quoted"), "time", System.currentTimeMillis())));
            return json("message", "回复成功", "postId", postId);
        });
        table.put("/post/praise", r -> {
            User u = r.need();
            Model.Post post = app.posts.get(r.p("postId"));
            if (post == null) {
                post = new Model.Post(json("postId", r.p("postId")));
                app.posts.put(r.p("postId"), post);
            }
            boolean loveIt = !post.likes.remove(u.id) && post.likes.add(u.id);
            return json("loveIt", loveIt, "count", post.likes.size());
        });
        // platform is always weixin here, whatever type is asked.
        table.put("/share/check", r -> json("share", r.need().shared.contains(r.p("type")) ? 1 : 0, "platform", "weixin"));
        table.put("/share/add", r -> {
            r.need().shared.add(r.p("type"));
            return json("message", "分享成功");
        });
        table.put("/share/after", r -> {
            User u = r.need();
            if (r.p("refId").isEmpty()) {
                throw fail("没有要记录的分享");
            }
            Pages.page(app, r.p("refId"), "").shares++;
            u.shared.add(r.p("refId"));
            return json("message", "分享成功");
        });
    }
}
