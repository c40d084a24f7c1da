/*
 * Applies one incoming TextMessage to the chat room fragment. The message's extra field holds
 * JSON, and its "dataType" picks a branch. Some types fill a ChatRoomMessage for the chat list;
 * others act as commands that change the background, answer panel, viewer count, user strip,
 * ticket count or timers. After the branch, one filter decides whether the built message is
 * appended to the static roomMessages list shown by chatAdapter. The task touches views, so it
 * must run on the UI thread.
 */
package com.valrato.cc.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.model.ChatRoomMessage;
import com.valrato.cc.model.RoomUserInfo;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;

import io.rong.message.TextMessage;

import org.json.JSONObject;

class ReceivedMessageTask implements Runnable {
    final RoomChatFragment fragment;
    final TextMessage message;

    ReceivedMessageTask(RoomChatFragment fragment, TextMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // Any exception, whether from parsing here or from a branch below, lands in the final
        // catch and is only logged, so every step after the failing one is skipped.
        String extra = message.getExtra();
        SilentLog.d("chatRoom", "extra: " + extra);
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optString returns "" when the key is absent. An unknown or missing dataType
            // therefore matches no branch, yet it still passes the list filter below and is added
            // with only body, sender and name set.
            String type = jsonObject.optString("dataType");
            ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
            // Body, sender id and user name are set for every type. Some branches overwrite the
            // body, and the enter, leave and gift branches read fromId back.
            chatRoomMessage.setBody(message.getContent());
            chatRoomMessage.setFromId(jsonObject.optString("fromId"));
            chatRoomMessage.setUserName(jsonObject.optString("userName"));

            if (TextUtils.equals(type, "txt")) {
                // Plain text chat is message type 0.
                chatRoomMessage.setType(0);
            } else if (TextUtils.equals(type, "chart")) {
                String itemId = jsonObject.optString("itemId");
                String itemId2 = jsonObject.optString("itemId2");
                if (!TextUtils.isEmpty(itemId2)) {
                    // Example: itemId "12" with itemId2 "34" gives the chart id "12|id2^34"; with
                    // no itemId2 the id is just "12".
                    chatRoomMessage.setChartId(itemId + "|id2^" + itemId2);
                } else {
                    chatRoomMessage.setChartId(itemId);
                }
                chatRoomMessage.setChartCmdData(jsonObject.optString("cmdData", ""));
                // For charts the shown body is the pushed description, not the message text.
                chatRoomMessage.setBody(jsonObject.optString("description"));
                chatRoomMessage.setSendUserId(jsonObject.optString("sendUserId"));
                chatRoomMessage.setType(2);
            } else if (TextUtils.equals(type, "chart_user")) {
                //服务端推送一个排盘或抽牌结果，非主播用户展示该页面
                String cmdData = jsonObject.optString("cmdData");
                String cmdType = jsonObject.optString("cmdType");
                SilentLog.d("chatRoom", "cmdData: " + cmdData);
                // A viewer is someone whose user id differs from AppConfig.chatUserName. Only
                // viewers get the pushed chart, and only when both cmdData and cmdType are
                // non-empty.
                if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
                    if (!TextUtils.isEmpty(cmdData) && !TextUtils.isEmpty(cmdType)) {
                        ((RoomChatActivity) fragment.activity).showUserChart(cmdType, cmdData);
                    }
                }
                // The answer panel becomes visible only for a viewer who is also this push's
                // sendUserId. The owner and all other viewers have it hidden.
                if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId()) && TextUtils.equals(jsonObject.optString("sendUserId"), AppConfig.getUserId())) {
                    fragment.answerLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.answerLayout.setVisibility(View.GONE);
                }

            } else if (TextUtils.equals(type, "image")) {
                String image = jsonObject.optString("imageUrl");
                chatRoomMessage.setSendUserId(jsonObject.optString("sendUserId"));
                chatRoomMessage.setImageUrl(image);
                // Images become type 3 list entries and keep the sender id.
                chatRoomMessage.setType(3);

            } else if (TextUtils.equals(type, "image_user")) {
                //服务端推送一个照片链接，非主播用户展示该照片
                String image = jsonObject.optString("imageUrl");
                chatRoomMessage.setImageUrl(image);
                if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
                    if (!TextUtils.isEmpty(image)) {
                        ((RoomChatActivity) fragment.activity).showBgImage(image);
                    }
                }
                // Uses the same answer-panel rule as chart_user: visible only for the viewer named
                // in sendUserId.
                if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId()) && TextUtils.equals(jsonObject.optString("sendUserId"), AppConfig.getUserId())) {
                    fragment.answerLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.answerLayout.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(type, "gift_star")) {
                chatRoomMessage.setGiftName(jsonObject.optString("giftName"));
                // Missing star or count values default to 0 instead of throwing.
                chatRoomMessage.setGiftStar(jsonObject.optInt("giftStar", 0));
                chatRoomMessage.setGiftCount(jsonObject.optInt("giftCount", 0));
                chatRoomMessage.setGiftIcon(jsonObject.optString("giftIcon"));
                chatRoomMessage.setUserIcon(jsonObject.optString("userIcon"));
                chatRoomMessage.setType(6);
                fragment.showGiftAnimation(chatRoomMessage, "gift_star");
            } else if (TextUtils.equals(type, "gift_time")) {
                chatRoomMessage.setGiftName(jsonObject.optString("giftName"));
                chatRoomMessage.setGiftTime(jsonObject.optInt("giftTime", 0));
                chatRoomMessage.setGiftIcon(jsonObject.optString("giftIcon"));
                chatRoomMessage.setUserIcon(jsonObject.optString("userIcon"));
                // For gifts from other users, what 1 hides the chat controls for viewers right
                // away, and what 0 shows the chat icon again after giftTime milliseconds.
                if (!TextUtils.equals(chatRoomMessage.getFromId(), AppConfig.getUserId())) {
                    fragment.uiHandler.sendEmptyMessage(1);
                    fragment.uiHandler.sendEmptyMessageDelayed(0, jsonObject.optInt("giftTime", 0));
                }
                // Example: giftTime 30000 gives arg1 30. One second later the handler's case 3
                // shows the countdown at 30, then ticks down once per second.
                if (jsonObject.optInt("giftTime", 0) > 0) {
                    Message message1 = new Message();
                    message1.what = 3;
                    // Integer division truncates, so a giftTime of 15500 starts the countdown at
                    // 15.
                    message1.arg1 = jsonObject.optInt("giftTime", 0) / 1000;
                    fragment.uiHandler.sendMessageDelayed(message1, 1000);
                }
                chatRoomMessage.setType(5);
                fragment.showGiftAnimation(chatRoomMessage, "gift_time");
            } else if (TextUtils.equals(type, "dice")) {
                String image = jsonObject.optString("diceUrl");
                chatRoomMessage.setDiceDescription(jsonObject.optString("diceDescription"));
                chatRoomMessage.setDice(image);
                chatRoomMessage.setType(4);
            } else if (TextUtils.equals(type, "owner_close")) {//主播关闭指令，恢复默认背景
                fragment.answerLayout.setVisibility(View.GONE);
                ((RoomChatActivity) fragment.activity).setDefaultBg();
            } else if (TextUtils.equals(type, "enter_room")) {//服务端推送一个有用户新进入直播间的指令。
                // getString throws when "fromId" is absent, which sends control to the catch.
                // personCountText must hold a plain integer, or parseInt throws and the user is
                // not added.
                if (!TextUtils.equals(jsonObject.getString("fromId"), AppConfig.getUserId())) {
                    fragment.personCountText.setText("" + (Integer.parseInt(fragment.personCountText.getText().toString()) + 1));
                    RoomUserInfo roomUser = new RoomUserInfo();
                    roomUser.setUserId(chatRoomMessage.getFromId());
                    roomUser.setUserName(chatRoomMessage.getUserName());
                    roomUser.setUserIcon(jsonObject.optString("userIcon"));

                    // The newest entrant goes first. Past 15 entries the last one is dropped.
                    // Example: with 15 users, a new one is inserted at index 0 and the user pushed
                    // to index 15 is removed.
                    fragment.roomUsers.add(0, roomUser);
                    if (fragment.roomUsers.size() > 15) {
                        fragment.roomUsers.remove(fragment.roomUsers.size() - 1);
                    }
                    fragment.enterUserAdapter.setData(fragment.roomUsers);
                }
            } else if (TextUtils.equals(type, "leave_room")) {//服务端推送一个有用户退出直播间的指令。
                if (!TextUtils.equals(jsonObject.getString("fromId"), AppConfig.getUserId())) {
                    // Only the first entry with a matching user id is removed, and the adapter is
                    // refreshed only when a match is found.
                    for (int i = 0; i < fragment.roomUsers.size(); i++) {
                        if (TextUtils.equals(fragment.roomUsers.get(i).getUserId(), chatRoomMessage.getFromId())) {
                            fragment.roomUsers.remove(i);
                            fragment.enterUserAdapter.setData(fragment.roomUsers);
                            break;
                        }
                    }
                }
            } else if (TextUtils.equals(type, "add_ticket")) {//服务端推送一个为用户增加票数的指令;
                // The text must be a label, one space, then a number, since num[1] is read as the
                // count. Example: "星票 12" with ticketNum 3 becomes "星票 15".
                String[] num = fragment.giftNumText.getText().toString().split(" ");
                int newNum = Integer.parseInt(num[1]);
                fragment.giftNumText.setText("星票 " + (newNum + jsonObject.getInt("ticketNum")));
            } else if (TextUtils.equals(type, "get_system")) {//服务端推送系统消息
                chatRoomMessage.setSystemNotice(jsonObject.optString("systemMsg"));
                chatRoomMessage.setType(7);
            } else if (TextUtils.equals(type, "send_love")) {//服务端推送爱心指令
                SilentLog.d("chatRoom", "click: draw");
                chatRoomMessage.setLoveNum(jsonObject.optString("loveNum"));
                chatRoomMessage.setIsFirst(jsonObject.optString("isFirst"));
                chatRoomMessage.setType(8);
                if (!TextUtils.equals(chatRoomMessage.getFromId(), AppConfig.getUserId())) {
                    // Other users' love taps are drawn as bubbles; the local user's own are not
                    // drawn here. A non-numeric loveNum makes parseInt throw, so the message never
                    // reaches the list.
                    fragment.loveBubble.drwaLove(true, Integer.parseInt(jsonObject.optString("loveNum")));
                }
            } else if (TextUtils.equals(type, "user_share")) {//用户分享后返回此推送指令。
                chatRoomMessage.setType(9);
            } else if (TextUtils.equals(type, "eight_room")) {//八字排盘
                chatRoomMessage.setWebDate(jsonObject.optString("webData"));
                chatRoomMessage.setType(10);
                chatRoomMessage.setSendUserId(jsonObject.optString("sendUserId"));
            } else if (TextUtils.equals(type, "ziwei_room")) {//紫微排盘
                chatRoomMessage.setWebDate(jsonObject.optString("webData"));
                chatRoomMessage.setType(11);
                chatRoomMessage.setSendUserId(jsonObject.optString("sendUserId"));
            } else if (TextUtils.equals(type, "eight_room_user")) {//八字排盘
                chatRoomMessage.setWebDate(jsonObject.optString("webData"));
                chatRoomMessage.setSendUserId(jsonObject.optString("sendUserId"));
                // The *_user variants never become list entries; they only update the owner tips
                // with the sender and web data.
                fragment.updateOwnerTips(chatRoomMessage, type);
            } else if (TextUtils.equals(type, "ziwei_room_user")) {//紫微排盘
                chatRoomMessage.setWebDate(jsonObject.optString("webData"));
                chatRoomMessage.setSendUserId(jsonObject.optString("sendUserId"));
                fragment.updateOwnerTips(chatRoomMessage, type);
            }
            SilentLog.d("chatRoom", "chatRoomMessage: " + chatRoomMessage.toString());

            // Because && binds tighter than ||, the test is (type is none of the excluded
            // commands) or (send_love with isFirst "1"). Example: send_love with isFirst "0" fails
            // both parts and is not listed, while "txt" passes the first part.
            if (!TextUtils.equals(type, "chart_user") && !TextUtils.equals(type, "image_user") && !TextUtils.equals(type, "send_love") && !TextUtils.equals(type, "owner_exit") && !TextUtils.equals(type, "owner_close") && !TextUtils.equals(type, "leave_room") && !TextUtils.equals(type, "enter_room") && !TextUtils.equals(type, "add_ticket") && !TextUtils.equals(type, "eight_room_user") && !TextUtils.equals(type, "ziwei_room_user") || (TextUtils.equals(type, "send_love") && TextUtils.equals(chatRoomMessage.getIsFirst(), "1"))) {
                // The list is trimmed before each add, so it never holds more than 81 entries.
                // Example: at 81 entries the oldest is removed, leaving 80, and the add brings it
                // back to 81.
                if (RoomChatFragment.roomMessages.size() > 80) {
                    RoomChatFragment.roomMessages.removeFirst();
                }
                RoomChatFragment.roomMessages.addLast(chatRoomMessage);
                fragment.chatAdapter.setData(RoomChatFragment.roomMessages);
                // With auto-scroll on, the list scrolls to the newest row and the new-message hint
                // hides. With it off, the list jumps to the bottom only for the local user's own
                // message; anyone else's message shows the hint instead.
                if (fragment.autoScroll) {
                    fragment.chatListView.smoothScrollToPosition(fragment.chatListView.getCount() - 1);
                    fragment.newMsgLayout.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals(chatRoomMessage.getFromId(), AppConfig.getUserId())) {
                        fragment.chatListView.setSelection(fragment.chatListView.getCount() - 1);
                        fragment.newMsgLayout.setVisibility(View.GONE);
                    } else {
                        fragment.newMsgLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // owner_exit is handled after the list step and never becomes an entry. It resets the
            // room state only for a viewer whose stored chatPassword equals the pushed sessionId.
            if (TextUtils.equals(type, "owner_exit")) {
                if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
                    if (TextUtils.equals(AppConfig.chatPassword, jsonObject.optString("sessionId"))) {
                        ((RoomChatActivity) fragment.activity).setRoomState(fragment.roomState);
                    }
                }
            }

        } catch (Exception e) {
            SilentLog.d("chatRoom", "error: " + e.toString());
        }
    }
}
