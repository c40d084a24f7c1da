/*
 * Central access to the Rong IM client for chat rooms and private chats. RongIMClientInit must run
 * first, since it stores the application context that login, broadcasts and the listeners use.
 * loginRong then fetches a token, and LoginRongCallback connects and installs the receive
 * listener. Incoming chat-room text reaches the MessageReceiveListener registered under
 * roomMessage, while private messages arrive as broadcasts on NEW_MESSAGE_ACTION. Outgoing private
 * messages carry a JSON extra describing sender and receiver.
 */
package com.valrato.cc.cache;

import android.content.Context;

import com.valrato.cc.api.ApiClient;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.listener.MessageReceiveListener;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.NetworkUtil;
import com.valrato.cc.util.SilentLog;
import app.chart.StringUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RongChatManager {
    /**
     * Shared by the private-message broadcast and the login-success broadcast; receivers read the
     * type extra to tell them apart.
     */
    public final static String NEW_MESSAGE_ACTION = "www.valrato.com.newmessage";

    private static RongChatManager instance = null;
    /**
     * Set only by RongIMClientInit; it is static so the callbacks and the listener in this package
     * can reach it without the instance.
     */
    static Context appContext;
    final private RongIMClient.OnReceiveMessageListener messageListener;
    /**
     * Listeners keyed by id; putting an existing id replaces the earlier listener, and roomMessage
     * is the id dispatch uses for chat-room text.
     */
    private final Map<String, MessageReceiveListener> receiveListeners;
    /**
     * Client returned by connect in LoginRongCallback; it stays null until a login has reached
     * that point, and exitChatRoom then does nothing.
     */
    static RongIMClient rongClient;
    private RongChatManager() {
        messageListener=new ReceiveMessageListener(this);
        receiveListeners = new HashMap<>();
    }

    public static RongChatManager getInstance() {
        if (instance == null) {
            instance = new RongChatManager();
        }
        return instance;
    }

    public static void RongIMClientInit(Context appContext) {
        RongChatManager.appContext = appContext;
        RongIMClient.init(appContext);
    }

    public void setReceiveMessageListener(String id,MessageReceiveListener listener) {
        this.receiveListeners.put(id,listener);
    }
    /**
     * Expects a listener under key; ReceiveMessageListener dispatches only with roomMessage.
     */
    final void dispatchToListener(String key,MessageContent content,int left){
        MessageReceiveListener listener = this.receiveListeners.get(key);
        listener.receiveMessage(content,left);
    }
    public void setReceiveRoomMessageListener(MessageReceiveListener listener){
        this.receiveListeners.put("roomMessage",listener);
    }

    public void loginRong() {
        // Offline, login is skipped with no retry from here; any exception while starting the
        // token request is logged and swallowed.
        if (NetworkUtil.isNetworkConnected(appContext)) {
            try {
                ApiClient.getInstance().getRongLiveToken(new LoginRongCallback(this));
            } catch (Exception e) {
                SilentLog.d("loginRong", "--Exception------" + e.toString());
            }

        }
    }

    public void setChatRoomMessage(String chatRoomId, MessageContent messageContent
           ,RongIMClient.ResultCallback<Message> rongIMClientResultCallback) {

        // Unlike private sends, chat-room sends pass null push content and push data.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, chatRoomId,
                messageContent,  null, null, new ChatRoomSendCallback(this),rongIMClientResultCallback);
    }
    private void sendPrivateMessage(String targetId, MessageContent messageContent,
                                    String pushContent, RongIMClient.ResultCallback<Message> rongIMClientResultCallback) {
        //pushContent 消息通知内容
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, messageContent,  pushContent, null, new PrivateSendCallback(this),rongIMClientResultCallback);
    }

    /**
     * roomId is used as the private target id; in the extra it becomes toId, while userId becomes
     * toIcon and userNickname becomes toName.
     */
    public void sendTxtMesssage(String roomId, String message, String userId, String userNickname,
                                RongIMClient.ResultCallback<Message> rongIMClientResultCallback) {
        TextMessage textMessage = TextMessage.obtain(message);

        try {
            // If building the extra fails, the message is still sent, with no extra.
            textMessage.setExtra(buildTextExtra("txt",roomId, userId,userNickname).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPrivateMessage( roomId, textMessage, "您收到了一条新消息"
                , rongIMClientResultCallback);
    }
    public void sendTextAstroItem(String roomId, String message,String userId, String userNickname
            ,String itemId, String chartId, String zodiaId, String zodiacName, String starName,
    RongIMClient.ResultCallback<Message> rongIMClientResultCallback) {
        TextMessage textMessage = TextMessage.obtain(message);

        try {
            // Besides the fields shared with text messages, itemId is stored as itemId, chartId as
            // itemId2, zodiaId as description, zodiacName as name and starName as constellation.
            textMessage.setExtra(buildChartExtra("chart",roomId, userId, userNickname,itemId, chartId, zodiaId,
                             zodiacName,starName).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPrivateMessage( roomId, textMessage, "您收到了一条新消息"
                , rongIMClientResultCallback);
    }

    /**
     * 构建融云信息体的extra字段
     */
    private JSONObject buildTextExtra(String dataType,String toId, String toIcon,String toName) throws JSONException {
        JSONObject extra = new JSONObject();
        extra.put("dataType",dataType);
        extra.put("fromName", AppConfig.var("userName"));
        extra.put("toName", toName);
        extra.put("fromId", AppConfig.getUserId());
        extra.put("toId", toId);
        String fromIcon = AppConfig.var("iconId");
        // A blank icon id falls back to anonymous, giving iconsCdnBase/anonymous.png; for example,
        // iconId 7 gives iconsCdnBase/7.png.
        if(StringUtil.isBlank(fromIcon)){
            fromIcon = "anonymous";
        }
        extra.put("fromIcon",ApiConfig.iconsCdnBase + "/" + fromIcon + ".png");
        extra.put("toIcon", toIcon);
        return extra;
    }
    /**
     * Repeats every field of buildTextExtra and adds the chart fields, so a change to the shared
     * part has to be made in both builders.
     */
    private JSONObject buildChartExtra(String dataType, String toId, String toIcon, String toName,String itemId, String chartId,String zodiaId,
                                       String zodiacName, String starName) throws JSONException {
        JSONObject extra = new JSONObject();
        extra.put("dataType",dataType);
        extra.put("fromName", AppConfig.var("userName"));
        extra.put("toName", toName);
        extra.put("fromId", AppConfig.getUserId());
        extra.put("toId", toId);
        String fromIcon = AppConfig.var("iconId");
        if(StringUtil.isBlank(fromIcon)){
            fromIcon = "anonymous";
        }
        extra.put("fromIcon",ApiConfig.iconsCdnBase + "/" +fromIcon+".png");
        extra.put("toIcon", toIcon);
        extra.put("itemId",itemId);
        extra.put("itemId2",chartId);
        extra.put("description",zodiaId);
        extra.put("name",zodiacName);
        extra.put("constellation",starName);
        return extra;
    }

    final void registerReceiveListener(){
        // Called from LoginRongCallback right after connect starts; installs the one listener
        // built in the constructor.
        RongIMClient.setOnReceiveMessageListener(messageListener);
    }
    public void exitChatRoom(String chatRoomId, RongIMClient.OperationCallback operationCallback) {
        if (rongClient != null) {
            rongClient.quitChatRoom(chatRoomId, operationCallback);
        }

    }
    public String getNewMessageBroadcastAction(){
        return NEW_MESSAGE_ACTION;
    }
    /**
     * Logs each push notification and returns true for every one.
     */
    class PushMessageListener implements RongIMClient.OnReceivePushMessageListener {

        @Override
        public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
            SilentLog.i("chatr", "OnReceivePushMessageListener：" + pushNotificationMessage);
            return true;
        }
    }
}
