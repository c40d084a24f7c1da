/*
 * Handles the reply to sending the gift at giftIndex in a RoomChatFragment. Any "status" other
 * than -1 counts as success, including a missing status, which optInt reads as 0. On success it
 * updates the balance, sends a gift message chosen by the gift's category, sends a ticket notice
 * and records an event. Status -1 shows the server's "message" as a toast.
 */
package com.valrato.cc.fragment;

import android.text.TextUtils;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.LogUtils;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.cache.EventTracker;

import org.json.JSONObject;

class GiftSendCallback extends ApiCallback {
    final RoomChatFragment fragment;
    /**
     * Position in fragment.roomGifts, read when the reply arrives rather than when the gift was
     * sent. The list must still hold the same gift at that position.
     */
    final int giftIndex;

    GiftSendCallback(RoomChatFragment fragment, int index) {
        this.fragment = fragment;
        giftIndex = index;
    }

    @Override
    public void success(JSONObject msg) {
        LogUtils.d("chatRoom", "sendgift: " + msg.toString());
        // For example, {"status":0,"score_e1":"88"} shows 88, while {"status":-1} shows a toast.
        if (msg.optInt("status") != -1) {
            fragment.diamondText.setText(msg.optString("score_e1"));
            //发送礼物消息
            if (TextUtils.equals(fragment.roomGifts.get(giftIndex).getCat(), "1")) {
                // Category "1" sends a star message. The star value must parse as an int or
                // parseInt throws. The pre-increment means a roomIndex of 4 is stored and passed
                // as 5.
                fragment.sendGiftStarMessage(Integer.parseInt(fragment.roomGifts.get(giftIndex).getGiftStar()),
                        fragment.roomGifts.get(giftIndex).getGiftName(), ++fragment.roomIndex,
                        fragment.roomGifts.get(giftIndex).getImageUrl(), "text");
            } else if (TextUtils.equals(fragment.roomGifts.get(giftIndex).getCat(), "2")) {
                //传递礼物对应剩余的时间
                fragment.sendGiftTimeMessage(Integer.parseInt(fragment.roomGifts.get(giftIndex).getExpire()) * 1000,
                        fragment.roomGifts.get(giftIndex).getGiftInfo(), fragment.roomGifts.get(giftIndex)
                                .getImageUrl(), "text");
            }

            //发送收到礼物的通知
            fragment.sendTicketMessage(Integer.parseInt(fragment.roomGifts.get(giftIndex).getGiftStar()), "");
            // The event name joins "click_live_send_ " with the gift type, so type "3" gives
            // "click_live_send_ 3".
            EventTracker.getInstance(fragment.activity).addUserEvent("click_live_send_ " + fragment.roomGifts.get(giftIndex).getGiftType());
        } else {
            ToastUtils.show(fragment.activity, msg.optString("message"));
        }
    }

    @Override
    public void fail(String msg) {
        LogUtils.d("chatRoom", "sendgift: " + msg);
        ToastUtils.show(fragment.activity, msg);
    }

    @Override
    public void check(String json) {

    }
}
