package server;

import org.json.JSONObject;

import java.util.Map;

import server.Model.Page;
import server.Model.Room;
import server.Model.User;

/**
 * The site's web pages (siteBase + /p_engine/...): each page is drawn from the server's state, counts its
 * views, and tells the app's "ceceapp" bridge its like, comment and view counts.
 */
final class Pages {
    private Pages() {
    }

    /** The key of a page: its path and id, without the viewer's parameters. */
    static String key(String url) {
        String path = url.replaceFirst("^https?://[^/]+", "");
        int q = path.indexOf('?');
        if (q < 0) {
            return path;
        }
        Map<String, String> p = AppServer.parseQuery(path.substring(q + 1));
        return path.substring(0, q) + (p.containsKey("id") ? "?id=" + p.get("id") : "");
    }

    static Page page(AppServer app, String url, String title) {
        String key = key(url);
        Page page = app.pages.get(key);
        if (page == null) {
            page = new Page(title.isEmpty() ? key : title);
            app.pages.put(key, page);
        }
        return page;
    }

    static String render(AppServer app, String path, Map<String, String> p) {
        synchronized (app) {
            String[] reading = path.endsWith("read.php") ? Api.reading(p.getOrDefault("id", "")) : null;
            String title = p.containsKey("t") ? p.get("t") : p.getOrDefault("title", "");
            Page page = page(app, path + (p.containsKey("id") ? "?id=" + p.get("id") : ""), title);
            page.views++;
            StringBuilder body = new StringBuilder();
            if (path.endsWith("validate_first.php")) {
                User u = app.users.get(p.containsKey("id") ? p.get("id") : p.getOrDefault("uid", ""));
                page.title = "我的勋章";
                if (u == null) {
                    body.append("<p>请先登录</p>");
                } else {
                    medal(body, "手机认证", !u.phone.isEmpty());
                    medal(body, "微博认证", !u.weibo.isEmpty());
                    medal(body, "微信认证", !u.weixin.isEmpty());
                    medal(body, "邮箱认证", u.emailActive);
                }
            } else if (reading != null) {
                page.title = reading[0];
                body.append("<p>").append(esc(reading[1])).append("</p>");
            } else if (path.endsWith("live_share.php")) {
                Room room = app.rooms.get(p.getOrDefault("roomId", ""));
                body.append(room == null ? "<p>直播已结束</p>" : "<p>" + esc(app.users.get(room.staffId).name)
                        + "正在直播「" + esc(room.title) + "」，" + room.members.size() + "人在看</p>");
            }
            for (JSONObject c : page.comments) {
                body.append("<div class=\"comment\">").append(esc(c.optString("username"))).append("：")
                        .append(esc(c.optString("content"))).append("</div>");
            }
            String viewer = p.getOrDefault("uid", "");
            JSONObject state = Model.json("praise", String.valueOf(page.likes.contains(viewer)), "face", page.title,
                    "comment", "true", "count", page.comments.size(), "view", page.views);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(page.title) + "</title></head><body>"
                    + "<h1>" + esc(page.title) + "</h1>" + body
                    + "<p>赞 " + page.likes.size() + " · 评论 " + page.comments.size() + " · 分享 " + page.shares
                    + " · 阅读 " + page.views + "</p>"
                    + "<script>if(window.ceceapp){ceceapp.showMessage(" + JSONObject.quote(state.toString()) + ");}</script>"
                    + "</body></html>";
        }
    }

    private static void medal(StringBuilder body, String name, boolean got) {
        body.append("<div class=\"medal\">").append(name).append(got ? " ✓" : " ✗").append("</div>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
