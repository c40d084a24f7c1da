/*
 * Reports user-action events to two sinks at once. The Umeng analytics SDK gets only the event id.
 * The app's chat socket gets a JSON message of type event_statistics that also carries a numeric
 * value, the chat session id and a signed block of common parameters. The string constants are the
 * event ids callers pass in. A BaseActivity is held statically and replaced by getInstance or
 * eventInit; it is the Umeng context, and without it the common-parameter block is empty.
 */
package com.valrato.cc.cache;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.api.ChatSocket;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    /**
     * Event ids for addUserEvent; each string goes verbatim to both Umeng and the socket, so
     * editing a value starts counting under a new id, while renaming the constant changes nothing
     * that is sent.
     */
    public static final String CLICK_SALESTAR_PAY_DIAMOND = "click_salestar_pay_diamond";
    public static final String CLICK_SALESTAR_PAY_DONE = "click_salestar_pay_done";
    public static final String CLICK_SALESTAR_PAY_CANCLE = "click_salestar_pay_cancle";
    public static final String CLICK_SALESTAR_PAY_FAIL = "click_salestar_pay_fail";
    public static final String CLICK_MY_VIP = "click_my_vip";
    public static final String CLICK_MY_VIPPAY = "click_my_vippay";
    public static final String CLICK_MY_VIPPAY_DONE = "click_my_vippay_done";
    /**
     * The share ids come in sets per feature: a tips id, a share id and a sharedone id, each with
     * a WeChat, QQ and Weibo variant, matching the confirm, share and confirm-share buttons in
     * their comments.
     */
    public static final String CLICK_ZIWEI_TIPS_WECHAT = "click_ziwei_tipsWechat";//"紫微"确定按钮"微信"
    public static final String CLICK_ZIWEI_TIPS_QQ = "click_ziwei_tipsQQ";//"紫微"确定按钮"QQ"
    public static final String CLICK_ZIWEI_TIPS_WEIBO = "click_ziwei_tipsWeibo";//"紫微"确定按钮"微博"
    public static final String CLICK_ZIWEI_SHARE_WECHAT = "click_ziwei_shareWechat";//"紫微"分享按钮"微信"
    public static final String CLICK_ZIWEI_SHARE_QQ = "click_ziwei_shareQQ";//"紫微"分享按钮"QQ"
    public static final String CLICK_ZIWEI_SHARE_WEIBO = "click_ziwei_shareWeibo";//"紫微"分享按钮"微博"
    public static final String CLICK_ZIWEI_SHAREDONE_WECHAT = "click_ziwei_sharedoneWechat";//"紫微"确定分享按钮"微信"
    public static final String CLICK_ZIWEI_SHAREDONE_QQ = "click_ziwei_sharedoneQQ";//"紫微"确定分享按钮"QQ"
    public static final String CLICK_ZIWEI_SHAREDONE_WEIBO = "click_ziwei_sharedoneWeibo";//"紫微"确定分享按钮"微博"
    public static final String CLICK_BAZI_TIPS_WECHAT = "click_bazi_tipsWechat";//“八字”确定按钮“微信”
    public static final String CLICK_BAZI_TIPS_QQ = "click_bazi_tipsQQ";//“八字”确定按钮“QQ”
    public static final String CLICK_BAZI_TIPS_WEIBO = "click_bazi_tipsWeibo";//“八字”确定按钮“微博”
    public static final String CLICK_BAZI_SHARE_WECHAT = "click_bazi_shareWechat";//“八字”分享按钮“微信”
    public static final String CLICK_BAZI_SHARE_QQ = "click_bazi_shareQQ";//“八字”分享按钮“QQ”
    public static final String CLICK_BAZI_SHARE_WEIBO = "click_bazi_shareWeibo";//“八字”分享按钮“微博”
    public static final String CLICK_BAZI_SHAREDONE_WECHAT = "click_bazi_sharedoneWechat";//“八字”确定分享按钮“微信”
    public static final String CLICK_BAZI_SHAREDONE_QQ = "click_bazi_sharedoneQQ";//“八字”确定分享按钮“QQ”
    public static final String CLICK_BAZI_SHAREDONE_WEIBO = "click_bazi_sharedoneWeibo";//“八字”确定分享按钮“微博”

    /**
     * Holds the same string as CLICK_ZIWEI_TIPS_WECHAT, so events sent with either constant are
     * counted under one id.
     */
    public static final String CLICK_ZIWEI_TIPS_WECHAT_ALT = "click_ziwei_tipsWechat";

    /**
     * Per their comments, CLICK_LOGIN counts only typed-in logins, while CLICK_LOGIN_SUCCESS and
     * CLICK_LOGIN_FAIL further down include third-party logins, so success plus failure can exceed
     * this count.
     */
    public static final String CLICK_LOGIN = "click_login";//用户自己输入登录（不含三方登录）
    public static final String CLICK_CHARTEXPLAIN_SHAREDONE_WECHAT = "click_ChartExplain_sharedoneWechat";//确认”排盘解析“星象分享按钮“微信”
    public static final String CLICK_CHARTEXPLAIN_SHAREDONE_QQ = "click_ChartExplain_sharedoneQQ";//确认”排盘解析“星象分享按钮“QQ”
    public static final String CLICK_CHARTEXPLAIN_SHAREDONE_WEIBO = "click_ChartExplain_sharedoneWeibo";//确认”排盘解析“星象分享按钮“微博”

    public static final String CLICK_DOUBLECHARTEXPLAIN_SHARE_WECHAT = "click_DoublechartExplain_shareWechat";//“合盘解析”分享按钮“微信”
    public static final String CLICK_DOUBLECHARTEXPLAIN_SHARE_QQ = "click_DoublechartExplain_shareQQ";//“合盘解析”分享按钮“QQ”
    public static final String CLICK_DOUBLECHARTEXPLAIN_SHARE_WEIBO = "click_DoublechartExplain_shareWeibo";//“合盘解析”分享按钮“微博”
    public static final String CLICK_DOUBLECHARTEXPLAIN_SHAREDONE_WECHAT = "click_DoublechartExplain_sharedoneWechat";//确认“合盘解析”分享按钮“微信”
    public static final String CLICK_DOUBLECHARTEXPLAIN_SHAREDONE_QQ = "click_DoublechartExplain_sharedoneQQ";//确认“合盘解析”分享按钮“QQ”
    public static final String CLICK_DOUBLECHARTEXPLAIN_SHAREDONE_WEIBO = "click_DoublechartExplain_sharedoneWeibo";//确认“合盘解析”分享按钮“微博”



    public static final String CLICK_ZHANBU = "click_zhanbu";//占卜点击量
    public static final String APP_INIT = "app_init";

    /**
     * 首页百宝箱功能点
     */
    public static final String CLICK_INDEX_CHART = "click_index_chart";//记录进入星象点击
    public static final String CLICK_INDEX_DICE = "click_index_dice";//记录进入骰子点击
    public static final String CLICK_INDEX_YUANFEN = "click_index_yuanfen";//记录进入缘分点击
    public static final String CLICK_INDEX_NOVEL = "click_index_novel";//记录进入小说点击
    public static final String CLICK_INDEX_TEST = "click_index_test";//记录进入测试点击
    public static final String CLICK_INDEX_BANNER = "click_index_banner";//记录首页顶部banner
    public static final String CLICK_INDEX_LUCKYSHARE = "click_index_luckyshare";//首页幸运星转发
    public static final String CLICK_INDEX_LUCKYCHOICE = "click_index_luckychoice";//首页幸运星选择
    public static final String CLICK_INDEX_WEEKLUCKY = "click_index_weeklucky";//星座周运转发
    public static final String CLICK_INDEX_SIGN = "click_index_sign";//签到



    public static final String CLICK_MESSAGE = "click_message";//消息
    public static final String CLICK_LIVE_STAR_IDENTIFICATION = "click_live_star_identification";//直播登录
    public static final String CLICK_LIVE_STAR_CERTIFICATE = "click_live_star_certificate";//直播申请
    public static final String  CLICK_LIVE_STAR = "click_live_star";//直播双二
    public static final String  CLICK_LIVE_ROOM = "click_live_room";//直播观看


    /**
     * 双二属性
     */
    public static final String  CLICK_ERSHI_TIPS_QQ = "click_ershi_tipsQQ";//"双二"确定按钮"QQ"
    public static final String  CLICK_ERSHI_TIPS_WEIBO = "click_ershi_tipsWeibo";//"双二"确定按钮"微博"
    public static final String  CLICK_ERSHI_SHARE_WECHAT = "click_ershi_shareWechat";//"双二"分享按钮"微信"
    public static final String  CLICK_ERSHI_SHARE_QQ = "click_ershi_shareQQ";//"双二"分享按钮"QQ"
    public static final String  CLICK_ERSHI_SHARE_WEIBO = "click_ershi_shareWeibo";//"双二"分享按钮"微博"
    public static final String  CLICK_ERSHI_SHAREDONE_WECHAT = "click_ershi_sharedoneWechat";//"双二"确定分享按钮"微信"
    public static final String  CLICK_ERSHI_SHAREDONE_QQ = "click_ershi_sharedoneQQ";//"双二"确定分享按钮"QQ"
    public static final String  CLICK_ERSHI_SHAREDONE_WEIBO = "click_ershi_sharedoneWeibo";//"双二"确定分享按钮"微博"
    /**
     * 生命灵数属性
     */
    public static final String  CLICK_SHENGMING_TIPS_WECHAT = "click_shengming_tipsWechat";//“生命灵数”确定按钮“微信”
    public static final String  CLICK_SHENGMING_TIPS_QQ = "click_shengming_tipsQQ";//“生命灵数”确定按钮“QQ”
    public static final String  CLICK_SHENGMING_TIPS_WEIBO = "click_shengming_tipsWeibo";//“生命灵数”确定按钮“微博”
    public static final String  CLICK_SHENGMING_SHARE_WECHAT = "click_shengming_shareWechat";//“生命灵数”分享按钮“微信”
    public static final String  CLICK_SHENGMING_SHARE_QQ = "click_shengming_shareQQ";//“生命灵数”分享按钮“QQ”
    public static final String  CLICK_SHENGMING_SHARE_WEIBO = "click_shengming_shareWeibo";//“生命灵数”分享按钮“微博”
    public static final String  CLICK_SHENGMING_SHAREDONE_WECHAT = "click_shengming_sharedoneWechat";//“生命灵数”确定分享按钮“微信”
    public static final String  CLICK_SHENGMING_SHAREDONE_QQ = "click_shengming_sharedoneQQ";//“生命灵数”确定分享按钮“QQ”
    public static final String  CLICK_SHENGMING_SHAREDONE_WEIBO = "click_shengming_sharedoneWeibo";//“生命灵数”确定分享按钮“微博”
    /**
     *排盘属性
     */
    public static final String CLICK_CHART_SHARE_WECHAT = "click_chart_shareWechat";//排盘星象”分享按钮“微信”
    public static final String CLICK_CHART_SHARE_QQ = "click_chart_shareQQ";//排盘星象”分享按钮“QQ”
    public static final String CLICK_CHART_SHARE_WEIBO = "click_chart_shareWeibo";//排盘星象”分享按钮“微博”

    public static final String CLICK_CHART_SHAREDONE_WECHAT = "click_chart_sharedoneWechat";//排盘星象”确定分享按钮“微信”
    public static final String CLICK_CHART_SHAREDONE_QQ = "click_chart_sharedoneQQ";//排盘星象”确定分享按钮“QQ”
    public static final String CLICK_CHART_SHAREDONE_WEIBO = "click_chart_sharedoneWeibo";//排盘星象”确定分享按钮“微博”
    //排盘解析
    public static final String CLICK_CHARTEXPLAIN_SHARE_WECHAT = "click_ChartExplain_shareWechat";//排盘解析”分享按钮“微信”
    public static final String CLICK_CHARTEXPLAIN_SHARE_QQ = "click_ChartExplain_shareQQ";//排盘解析”分享按钮“QQ”
    public static final String CLICK_CHARTEXPLAIN_SHARE_WEIBO = "click_ChartExplain_shareWeibo";//排盘解析”分享按钮“微博”

    public static final String CLICK_LOGIN_SUCCESS = "click_login_success";//账号登录（含三方登录）
    //聊天室
    //主播端
    public static final String CLICK_LIVE_END = "click_live_end";//结束直播
    public static final String CLICK_LIVE_CLOSE = "click_live_close";//关闭弹框

    //四大主播看
    public static final String CLICK_LIVEROOM_SHARE = "click_liveroom_share";//分享
    /**
     * WeChat has two share targets in these sets, friends and the friends feed, while QQ and Weibo
     * have one each.
     */
    public static final String CLICK_LIVEROOM_SHAREWECHAT = "click_liveroom_sharewechat"; //分享微信好友
    public static final String CLICK_LIVEROOM_SHAREWECHATFRIENDS = "click_liveroom_sharewechatfriends"; //分享微信朋友圈
    public static final String CLICK_LIVEROOM_SHAREQQ = "click_liveroom_shareQQ";//分享QQ
    public static final String CLICK_LIVEROOM_SHAREWEIBO = "click_liveroom_shareweibo";//分享微博
    //二十主播看
    public static final String CLICK_LIVESTAR_SHAREWECHAT = "click_livestar_sharewechat";//点击星宿分享微信好友
    public static final String CLICK_LIVESTAR_SHAREWECHATFRIENDS = "click_livestar_sharewechatfriends";//点击星宿分享微信朋友圈
    public static final String CLICK_LIVESTAR_SHAREQQ = "click_livestar_shareQQ";//点击星宿QQ
    public static final String CLICK_LIVESTAR_SHAREWEIBO = "click_livestar_shareweibo";//点击星宿分享微博
    //均可
    public static final String CLICK_LIVE_GIFT = "click_live_gift";//礼物
    public static final String CLICK_LIVE_DIAMOND = "click_live_diamond";//钻石点击
    public static final String CLICK_LIVE_TALK = "click_live_talk";//对话框点击
    public static final String CLICK_LIVE_ADD = "click_live_add";//更多"+"点击
    public static final String CLICK_LIVE_ASTRO = "click_live_astro";//消耗问题点
    public static final String CLICK_LIVE_DICE = "click_live_dice";//主播点击骰子
    public static final String CLICK_LIVE_PIC = "click_live_pic";//主播点击图片
    public static final String CLICK_LIVE_FOLLOW = "click_live_follow";//关注
    public static final String CLICK_LIVE_UNFOLLOW = "click_live_unfollow";//取消关注
    public static final String CLICK_LIVEHOST_CHANGE = "click_livehost_change";//变更主播

    public static final String CLICK_LOGIN_FAIL = "click_login_fail";//账号登录失败（含三方登录）
    /**
     * 启动页
     */
    public static final String  CLICK_START_BACK = "click_start_back";
    public static final String  CLICK_START_ACT = "click_start_act";//进入app
    public static final String  CLICK_START_SKIP = "click_start_skip";//启动页跳过

    /**
     * 引导页
     */
    public static final String CLICK_GUIDE_BACK = "click_guide_back";
    /**
     * 注册页面
     */
    public static final String  CLICK_REGIST = "click_regist";//注册点击量
    /**
     * Registration has attempt, success and failure ids, with CLICK_REGIST_BACK further down for
     * leaving the page.
     */
    public static final String CLICK_REGIST_SUCCESS = "click_regist_success"; //注册成功
    public static final String CLICK_REGIST_FAIL = "click_regist_fail"; //注册失败
    /**
     * 绑定新号码
     */
    public static final String CLICK_BIND_NEW_PHONE = "click_bind_new_phone";
    public static final String CLICK_BIND_NEW_PHONE_BACK = "click_bind_new_phone_back";

    /**
     * 注册页返回
     */
    public static final String CLICK_REGIST_BACK = "click_regist_back";

    /**
     * 首次档案
     */
    public static final String ADD_FIRSTFILE = "add_firstfile";
    /**
     * With ADD_FIRSTFILE above, these track the first profile form: backing out, each of its
     * fields, and completion.
     */
    public static final String ADD_FIRSTFILE_BACK = "add_firstfile_back";
    public static final String ADD_FIRSTFILE_NAME = "add_firstfile_name";
    public static final String ADD_FIRSTFILE_BORNTIME = "add_firstfile_borntime";
    public static final String ADD_FIRSTFILE_BORNSITE = "add_firstfile_bornsite";
    public static final String ADD_FIRSTFILE_LOCATION = "add_firstfile_location";
    public static final String ADD_FIRSTFILE_DONE = "add_firstfile_done";
    /**
     * 个人中心
     */
    public static final String CLICK_MY_STAR = "click_my_star";//点击“我的星钻”
    /**
     * CLICK_SALESTAR_PAY_ITEM below and the CLICK_SALESTAR_PAY_* ids at the top of the class
     * belong to the same purchase flow as CLICK_MY_SALESTAR.
     */
    public static final String CLICK_MY_STARSHOP = "click_my_starshop";//点击“星商城”
    public static final String CLICK_MY_STARSHOP_EXCHANGE = "click_my_starshop_exchange";//点击“兑换”
    public static final String CLICK_MY_STARSHOP_DONE = "click_my_starshop_done";//成功兑换
    public static final String CLICK_MY_SALESTAR = "click_my_salestar";//点击“购买星钻”
    //点击购买Item具体哪个
    public static final String CLICK_SALESTAR_PAY_ITEM = "click_salestar_pay_item";

    /**
     * The most recently supplied activity, shared by every caller; it is the Umeng context and,
     * when null, leaves the common parameters empty. Being static, it keeps that activity
     * reachable until it is replaced.
     */
    private static BaseActivity activity;

    /**
     * Value of the type field on every socket message built by sendEvent.
     */
    private static final String EVENT_STATISTICS_TYPE = "event_statistics";

    /**
     * Reassigned from ChatSocket.getInstance() on every getInstance call; while it is null, the
     * socket copy of an event is skipped.
     */
    private static ChatSocket chatSocket;
    private static EventTracker instance = null;

    private EventTracker() {
    }

    /**
     * Stores the given activity for all later events, even when the singleton already exists, then
     * creates the single instance on first use and re-reads the shared socket. Calling it with a
     * different activity therefore changes the context of events sent by every holder of the
     * instance.
     */
    public static EventTracker getInstance(BaseActivity activity) {
        EventTracker.activity = activity;
        if (instance == null) {
            instance = new EventTracker();
        }
        chatSocket = ChatSocket.getInstance();
        return instance;
    }

    /**
     * Sets the shared activity without creating the instance, and records the current time in
     * milliseconds under loginTime via AppConfig.setlvar.
     */
    public static void eventInit(BaseActivity activity) {
        EventTracker.activity = activity;
        AppConfig.setlvar("loginTime", System.currentTimeMillis());
    }

    /**
     * Sends the event with a value of -1, which the socket message carries as eventValue; Umeng
     * receives only the id either way.
     */
    public void addUserEvent(String eventId) {
        sendEvent(eventId,-1);
    }

    /**
     * eventvalue goes only into the socket message; the Umeng call below takes no value.
     */
    public void addUserEvent(String eventId,long eventvalue){
        sendEvent(eventId,eventvalue);
    }
    private void sendEvent(String eventId,long eventvalue) {
        // Umeng gets the id first and on its own, so the event still reaches it when the JSON
        // build fails or no socket exists.
        MobclickAgent.onEvent(activity, eventId);

        JSONObject send = new JSONObject();
        // A JSONException ends the build at the failing field; the partly filled object is still
        // sent below.
        try {
            send.put("type", EVENT_STATISTICS_TYPE);
            send.put("data", buildCommonParams());
            send.put("eventId",eventId);
            send.put("eventValue",eventvalue);
            send.put("sessionId",AppConfig.chatPortrait);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a socket the event is not sent there, and nothing here queues it for later.
        if(chatSocket != null){
            chatSocket.send(send.toString());
        }
    }

    /**
     * 公共参数
     */
    private JSONObject buildCommonParams() throws JSONException {
        JSONObject ret = new JSONObject();
        // With no activity the result is an empty object, so the data field carries no
        // credentials, version or user.
        if (activity != null) {
            String userId = AppConfig.getUserId();

            // One millisecond time is both the seed and part of the hash input. For example, key
            // K, time 1000 and secret S hash the string K::1000::S, so a receiver holding the
            // secret can recompute the hash from apikey and seed.
            long current = System.currentTimeMillis();
            String hash = com.valrato.cc.astro.Md5Util.md5(AppConfig.getApiKey() + "::" + current + "::" + AppConfig.getSecret());

            ret.put("apikey", AppConfig.getApiKey());
            ret.put("seed", String.valueOf(current));
            ret.put("hash", hash);
            // agent is a fixed client tag; vs and channel come from AppInfo for the stored
            // activity.
            ret.put("agent", "ccb.andr");
            ret.put("vs", com.valrato.cc.astro.AppInfo.getVersion(activity));
            ret.put("channel", com.valrato.cc.astro.AppInfo.getChannel(activity));
            // org.json's put with a null value removes the key, so an empty or null userId leaves
            // userId out of data entirely rather than sending null.
            if (TextUtils.isEmpty(userId)) {
                ret.put("userId", null);
            } else {
                ret.put("userId", userId);
            }
        }
        return ret;
    }
}
