/*
 * Wraps every server call as one method that names an endpoint path and its parameters, then hands
 * them to post. post builds the form, stamps the signed credentials and passes it to requestPost
 * with the shared "setting" preferences. The instance is a process-wide singleton that init must
 * create before getInstance is used. refereshAccountData copies the account fields returned by the
 * server into AppConfig, and resetAccountData wipes them. The go methods open pages in WebActivity
 * and add the user id to pages of the own site.
 */
package com.valrato.cc.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.valrato.cc.activity.WebActivity;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;

import org.json.JSONObject;

/**
 * 服务端接口：每个请求都带上 apikey、seed 和 hash=md5(apikey::seed::secret)
 */
public class ApiClient extends BaseApi {
    /**
     * Null until init runs; getInstance returns this field as it is, so a caller that runs before
     * init gets null.
     */
    private static ApiClient instance;
    /** Account keys written by refereshAccountData and cleared by resetAccountData. */
    private static final String[] ACCOUNT_KEYS = {"userId", "userName", "iconId", "apikey", "secret",
            "ac_xscore", "ac_vip_limited", "bindWX", "isMobilePhone", "isOnlyBindMobile"};
    /**
     * The preferences file "setting" is opened once in the constructor and handed to every
     * requestPost call.
     */
    private final SharedPreferences pref;

    /**
     * Private, so the only instance is the one that init stores.
     */
    private ApiClient(Context context) {
        pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new instance and replaces the earlier one.
     */
    public static void init(Context context) {
        instance = new ApiClient(context);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * keyValues alternates key and value; each key must be a String and each value is sent as its
     * String.valueOf text, so 3 becomes "3" and true becomes "true". A pair whose value is null is
     * left out, and a trailing key without a value is ignored because the loop needs both i and i
     * + 1.
     */
    private void post(String url, ApiCallback callback, Object... keyValues) {
        RequestParams pt = new RequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                pt.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        // Credentials are read from AppConfig on every call, so a refereshAccountData that changes
        // apikey or secret takes effect on the next request.
        String apikey = AppConfig.var("apikey");
        // Using the millisecond clock as seed makes the hash differ between requests; for example
        // seed "1234" gives the md5 of apikey + "::1234::" + secret.
        String seed = String.valueOf(System.currentTimeMillis());
        // These three fields are added after the caller's pairs, on every request.
        pt.put("apikey", apikey);
        pt.put("seed", seed);
        pt.put("hash", Md5Util.md5(apikey + "::" + seed + "::" + AppConfig.var("secret")));
        requestPost(pref, url, pt, callback);
    }

    /** 应用账户的 apikey 和 secret 是否已取得 */
    public boolean check() {
        // A null value and an empty value both count as missing.
        return !TextUtils.isEmpty(AppConfig.var("apikey")) && !TextUtils.isEmpty(AppConfig.var("secret"));
    }

    /**
     * Sends no parameters of its own, only the apikey, seed and hash that post adds.
     */
    public void getAppAccount(ApiCallback callback) {
        post("/account/app", callback);
    }

    /**
     * Copies only the ACCOUNT_KEYS entries that the object has; absent keys keep their stored
     * value, and a null account changes nothing.
     */
    public void refereshAccountData(JSONObject account) {
        if (account == null) {
            return;
        }
        for (String key : ACCOUNT_KEYS) {
            if (!account.has(key)) {
                continue;
            }
            // Keys with the ac_ prefix are stored as longs through setlvar and the rest as
            // strings. For example {"userId":42,"ac_xscore":15} stores "42" and 15L, and a
            // non-numeric ac_ value becomes 0 through optLong.
            if (key.startsWith("ac_")) {
                AppConfig.setlvar(key, account.optLong(key));
            } else {
                AppConfig.setvar(key, account.optString(key));
            }
        }
    }

    /**
     * Removes every key in ACCOUNT_KEYS, the same list that refereshAccountData writes, before
     * logging out of the chat server.
     */
    public void resetAccountData(Activity activity) {
        for (String key : ACCOUNT_KEYS) {
            AppConfig.rmvar(key);
        }
        AppConfig.logoutChatServer();
    }

    public void reset(ApiCallback callback) {
        post("/user/logout", callback);
    }

    public void log(String name, String pwd, ApiCallback callback) {
        // name and pwd go out as form fields beside the signed credentials; a null pwd is left out
        // of the form.
        post("/user/login", callback, "name", name, "pwd", pwd);
    }

    public void weibolog(String uid, String token, ApiCallback callback) {
        post("/user/weibo_login", callback, "uid", uid, "token", token);
    }

    public void userFlymeLogin(String accessToken, String openId, ApiCallback callback) {
        post("/user/flyme_login", callback, "token", accessToken, "openId", openId);
    }

    public void weixinlog(String code, ApiCallback callback) {
        post("/user/weixin_login", callback, "code", code);
    }

    public void userBindWeixin(String code, ApiCallback callback) {
        post("/user/bind_weixin", callback, "code", code);
    }

    public void setUserNameOrPwd(String name, String pwd, ApiCallback callback) {
        post("/user/update", callback, "name", name, "pwd", pwd);
    }

    public void getBind(ApiCallback callback) {
        post("/user/bind", callback);
    }

    public void mobileuserRegisted(String phone, ApiCallback callback) {
        post("/user/mobile_free", callback, "phone", phone);
    }

    public void mobileRegister(String phone, String pwd, ApiCallback callback) {
        post("/user/register", callback, "phone", phone, "pwd", pwd);
    }

    public void findPwdByMobile(String phone, ApiCallback callback) {
        post("/user/pwd_mobile", callback, "phone", phone);
    }

    public void findPwdByEmail(String email, ApiCallback callback) {
        post("/user/pwd_email", callback, "email", email);
    }

    public void resetPwdByMobile(String phone, String pwd, ApiCallback callback) {
        post("/user/pwd_reset", callback, "phone", phone, "pwd", pwd);
    }

    /**
     * bindMode is sent as its decimal text, for example 1 as "1".
     */
    public void bindMobilePhone(String phone, int bindMode, ApiCallback callback) {
        post("/user/bind_mobile", callback, "phone", phone, "mode", bindMode);
    }

    /**
     * The old number goes out as "old" and the new one as "phone".
     */
    public void rebindMobilePhone(String oldPhone, String newPhone, ApiCallback callback) {
        post("/user/rebind_mobile", callback, "old", oldPhone, "phone", newPhone);
    }

    public void userBindEmail(String email, ApiCallback callback) {
        post("/user/bind_email", callback, "email", email);
    }

    public void userBindWeibo(String uid, String token, ApiCallback callback) {
        post("/user/bind_weibo", callback, "uid", uid, "token", token);
    }

    public void getCert(ApiCallback callback) {
        post("/user/cert", callback);
    }

    public void getToken(String bucket, ApiCallback callback) {
        post("/upload/token", callback, "bucket", bucket);
    }

    public void postXxiconImageData(String userId, String key, ApiCallback callback) {
        post("/user/icon", callback, "id", userId, "key", key);
    }

    public void postUseralbumImageData(String userId, String imageType, String key, ApiCallback callback) {
        post("/user/album", callback, "id", userId, "type", imageType, "key", key);
    }

    public void getRongLiveToken(ApiCallback callback) {
        post("/user/rong_token", callback);
    }

    public void getFirstBanner(ApiCallback callback) {
        post("/banner/start", callback);
    }

    public void getSnsuser(String userId, ApiCallback callback) {
        post("/user/sns", callback, "id", userId);
    }

    public void getUserMsg(String userId, ApiCallback callback) {
        post("/user/icons", callback, "id", userId);
    }

    public void getRoomUserInfo(String userId, ApiCallback callback) {
        post("/user/card", callback, "id", userId);
    }

    public void getFollows(String userId, ApiCallback callback) {
        post("/follow/add", callback, "id", userId);
    }

    public void getUnfollows(String userId, ApiCallback callback) {
        post("/follow/remove", callback, "id", userId);
    }

    public void getFollow(String userId, String time, ApiCallback callback) {
        post("/follow/follows", callback, "id", userId, "time", time);
    }

    public void getFuns(String userId, String time, ApiCallback callback) {
        post("/follow/fans", callback, "id", userId, "time", time);
    }

    public void findUser(String key, ApiCallback callback) {
        post("/user/find", callback, "key", key);
    }

    public void getTopUser(boolean top, ApiCallback callback) {
        // The boolean goes out as "true" or "false".
        post("/user/top", callback, "top", top);
    }

    public void getInfluence(String type, ApiCallback callback) {
        post("/user/influence", callback, "type", type);
    }

    public void checkChatCert(String targetId, ApiCallback callback) {
        post("/chat/cert", callback, "id", targetId);
    }

    public void checkRead(String targetId, ApiCallback callback) {
        post("/chat/read", callback, "id", targetId);
    }

    public void getIp(ApiCallback callback) {
        post("/location/ip", callback);
    }

    public void baiduLocation(String ip, ApiCallback callback) {
        post("/location/of_ip", callback, "ip", ip);
    }

    /**
     * Longitude goes out as x and latitude as y, the same x and y names that save uses for locx
     * and locy.
     */
    public void upLocation(String longitude, String latitude, ApiCallback callback) {
        post("/location/up", callback, "x", longitude, "y", latitude);
    }

    /**
     * Every argument is sent, with the ints and the boolean dst as text; post leaves out any null
     * String, so the server gets no field for it.
     */
    public void save(String name, String sex, String relation, String permission, String astrocmd, String itemAppInfo,
                     int year, int month, int day, int hour, int minute, boolean dst, String place, String cplace,
                     String locx, String locy, String cityX, String cityY, String timeZone, String iconKey,
                     ApiCallback callback) {
        post("/doc/save", callback, "name", name, "sex", sex, "relation", relation, "permission", permission,
                "astrocmd", astrocmd, "itemAppInfo", itemAppInfo, "year", year, "month", month, "day", day,
                "hour", hour, "minute", minute, "dst", dst, "place", place, "cplace", cplace, "x", locx, "y", locy,
                "cx", cityX, "cy", cityY, "timezone", timeZone, "iconUrl", iconKey);
    }

    /**
     * Posts to the same /doc/save endpoint as save but adds itemId. The coordinates here are
     * doubles, sent as String.valueOf text such as "116.4", while save takes them as ready-made
     * strings.
     */
    public void updateitem(String itemId, String name, String sex, String relation, String permission, String astrocmd,
                           String itemAppInfo, int year, int month, int day, int hour, int minute, boolean dst,
                           String place, String cplace, double x, double y, double cx, double cy, String timeZone,
                           String iconKey, ApiCallback callback) {
        post("/doc/save", callback, "itemId", itemId, "name", name, "sex", sex, "relation", relation,
                "permission", permission, "astrocmd", astrocmd, "itemAppInfo", itemAppInfo, "year", year,
                "month", month, "day", day, "hour", hour, "minute", minute, "dst", dst, "place", place,
                "cplace", cplace, "x", x, "y", y, "cx", cx, "cy", cy, "timezone", timeZone, "iconUrl", iconKey);
    }

    public void delitem(String itemId, ApiCallback callback) {
        post("/doc/delete", callback, "itemId", itemId);
    }

    public void getSelfItem(ApiCallback callback) {
        post("/doc/self", callback);
    }

    public void getAllDoc(ApiCallback callback) {
        post("/doc/all", callback);
    }

    public void searchDoc(String q, ApiCallback callback) {
        post("/doc/search", callback, "q", q);
    }

    public void searchplace(String q, ApiCallback callback) {
        post("/place/search", callback, "q", q);
    }

    public void getChartItems(String itemId, String itemId2, ApiCallback callback) {
        post("/doc/chart", callback, "itemId", itemId, "itemId2", itemId2);
    }

    public void getWeekFortune(String ids, ApiCallback callback) {
        post("/reading/summary", callback, "ids", ids);
    }

    public void diceDetail(String dataUrl, ApiCallback callback) {
        post("/dice/detail", callback, "data", dataUrl);
    }

    public void checkAppShare(String type, ApiCallback callback) {
        post("/share/check", callback, "type", type);
    }

    public void addAppShare(String type, ApiCallback callback) {
        post("/share/add", callback, "type", type);
    }

    public void getChatRoom(String userId, int page, ApiCallback callback) {
        post("/room/list", callback, "id", userId, "page", page);
    }

    public void beforeEnterRoom(String roomId, String sessionId, ApiCallback callback) {
        post("/room/before_enter", callback, "roomId", roomId, "sessionId", sessionId);
    }

    public void enterRoom(String roomId, String sessionId, ApiCallback callback) {
        post("/room/enter", callback, "roomId", roomId, "sessionId", sessionId);
    }

    public void exitRoom(String roomId, String sessionId, ApiCallback callback) {
        post("/room/exit", callback, "roomId", roomId, "sessionId", sessionId);
    }

    public void getEnterRoomUser(String ids, ApiCallback callback) {
        post("/room/users", callback, "ids", ids);
    }

    public void roomCreatePriority(ApiCallback callback) {
        post("/room/priority", callback);
    }

    public void beforeCreateRoom(ApiCallback callback) {
        post("/room/before_create", callback);
    }

    /**
     * type is sent as decimal text; a null liveId leaves that field out.
     */
    public void createChatRoom(String title, int type, String liveId, ApiCallback callback) {
        post("/room/create", callback, "title", title, "type", type, "liveId", liveId);
    }

    public void sendOnLive(String roomId, ApiCallback callback) {
        post("/room/live", callback, "roomId", roomId);
    }

    public void sendOwnerData(String type, String json, String sessionId, ApiCallback callback) {
        post("/room/owner_data", callback, "type", type, "data", json, "sessionId", sessionId);
    }

    public void getRoomGift(ApiCallback callback) {
        post("/gift/list", callback);
    }

    public void sendRoomGift(String roomId, String staffId, String giftId, ApiCallback callback) {
        post("/gift/send", callback, "roomId", roomId, "staffId", staffId, "giftId", giftId);
    }

    public void roomGagUser(String roomId, String sessionId, String userId, ApiCallback callback) {
        post("/room/gag", callback, "roomId", roomId, "sessionId", sessionId, "id", userId);
    }

    public void roomRollBackGagUser(String userId, ApiCallback callback) {
        post("/room/ungag", callback, "id", userId);
    }

    public void getRoomGagUser(ApiCallback callback) {
        post("/room/gagged", callback);
    }

    public void liveComplaint(String sessionId, String userId, String roomId, String content, ApiCallback callback) {
        post("/room/complaint", callback, "sessionId", sessionId, "id", userId, "roomId", roomId, "content", content);
    }

    public void shareRoom(String roomId, ApiCallback callback) {
        post("/room/share", callback, "roomId", roomId);
    }

    public void afterShareRoom(String refId, ApiCallback callback) {
        post("/share/after", callback, "refId", refId);
    }

    /**
     * Uses the same /share/after endpoint as afterShareRoom, adding platform and the user id to
     * refId.
     */
    public void onShare(String platform, String userId, String refId, ApiCallback callback) {
        post("/share/after", callback, "platform", platform, "id", userId, "refId", refId);
    }

    public void getProfit(ApiCallback callback) {
        post("/profit/info", callback);
    }

    /**
     * money is a double, so 12.5 is sent as "12.5" and 10 as "10.0".
     */
    public void sendRedEnvelope(double money, ApiCallback callback) {
        post("/profit/withdraw", callback, "money", money);
    }

    public void getRedEnvelope(ApiCallback callback) {
        post("/profit/records", callback);
    }

    public void getUserRes(ApiCallback callback) {
        post("/pay/res", callback);
    }

    public void getGoodsList(String category, ApiCallback callback) {
        post("/pay/goods", callback, "category", category);
    }

    public void getPingCharge(String channel, String goodsType, ApiCallback callback) {
        post("/pay/charge", callback, "channel", channel, "type", goodsType);
    }

    public void deleteBuyRecord(String payResult, String orderNo, ApiCallback callback) {
        post("/pay/result", callback, "result", payResult, "orderNo", orderNo);
    }

    public void priseNews(String url, String title, ApiCallback callback) {
        post("/page/praise", callback, "url", url, "title", title);
    }

    public void praiseNewReply(String postId, String userId, ApiCallback callback) {
        post("/post/praise", callback, "postId", postId, "id", userId);
    }

    public void postReply(String groupAppId, String threadId, String userId, String content, String postId,
                          String toUserId, long time, int postSeq, String quoted, boolean quote, ApiCallback callback) {
        // quoted is sent only when quote is true; otherwise its value is null and post drops the
        // pair. time and postSeq go out as decimal text.
        post("/post/reply", callback, "group", groupAppId, "threadId", threadId, "id", userId, "content", content,
                "postId", postId, "to", toUserId, "time", time, "seq", postSeq, "quoted", quote ? quoted : null);
    }

    public void getAddNewsCommunity(String url, String content, String postId, int type, ApiCallback callback) {
        post("/page/comment", callback, "url", url, "content", content, "postId", postId, "type", type);
    }

    /** 用内置网页打开本站地址，相对地址接在 siteBase 后 */
    public void go(Context context, String url, String title) {
        // url must not be null. A path that starts with / is made absolute on siteBase, so
        // "/a?x=1" becomes siteBase + "/a?x=1".
        if (url.startsWith("/")) {
            url = ApiConfig.siteBase + url;
        }
        // Only own-site pages get the user id, and only when one is stored. The separator is &
        // when a query already exists, so for user 42 the example becomes siteBase +
        // "/a?x=1&uid=42", while "/a" becomes siteBase + "/a?uid=42".
        if (url.startsWith(ApiConfig.siteBase) && !TextUtils.isEmpty(AppConfig.getUserId())) {
            url = url + (url.contains("?") ? "&" : "?") + "uid=" + AppConfig.getUserId();
        }
        direct_go(context, url, title);
    }

    /**
     * Opens url through the three-argument go with no title.
     */
    public void go(Context context, String url, String threadId, boolean thread) {
        go(context, url, null);
    }

    /**
     * Unlike go, this adds neither siteBase nor the user id; the url is opened exactly as given.
     */
    public void direct_go(BaseActivity activity, String url) {
        direct_go(activity, url, null);
    }

    /**
     * Passes url and title to WebActivity as extras; title may be null.
     */
    private void direct_go(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // An Activity context starts WebActivity with the slide-in-right transition.
        if (context instanceof Activity) {
            ActivityTransitions.startActivitySlideInRight((Activity) context, intent);
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it Android throws at startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
