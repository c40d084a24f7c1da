/*
 * Applies the server reply to an enter-room request to the RoomChatFragment reached through
 * owner.fragment and to its RoomChatActivity. A status of -1 only records the follow value. Any
 * other reply sets the room state, start time, ticket text, head-count text and follow button, and
 * queues uiHandler messages. It then announces entry through sendEnterRoom and shows the system
 * notices and the room's current img content. fail resets the activity's room state to 0, shows a
 * toast and clears joinedRoom.
 */
package com.valrato.cc.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.CommonUtils;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 进入房间回调
class EnterRoomCallback extends ApiCallback {

    final RoomJoinCallback owner;

    EnterRoomCallback(RoomJoinCallback roomJoinCallback) {
        this.owner = roomJoinCallback;
    }

    @Override
    public void success(JSONObject json) {
        SilentLog.d("chatRoom", "enter: " + json.toString());
        // optInt gives 0 for a missing status, so only an explicit -1 takes this early return,
        // which skips all the setup below.
        if (json.optInt("status") == -1) {
            owner.fragment.roomState = json.optInt("follow");
            ((RoomChatActivity) owner.fragment.activity).setRoomState(owner.fragment.roomState);
            return;
        }

        owner.fragment.roomState = json.optInt("follow");
        owner.fragment.roomStartTime = json.optLong("lock");
        String lockUser = json.optString("lock_user");
        owner.fragment.giftNumText.setText("星票 " + json.optString("ticket"));

        // Both branches post message 1 at once and differ only in the delay for message 0. There
        // is no delay when lock_user is the current user; otherwise the delay is lock in
        // milliseconds, so lock 5000 delays it five seconds.
        if (TextUtils.equals(lockUser, AppConfig.getUserId())) {
            owner.fragment.uiHandler.sendEmptyMessage(1);
            owner.fragment.uiHandler.sendEmptyMessageDelayed(0, 0);
        } else {
            owner.fragment.uiHandler.sendEmptyMessage(1);
            owner.fragment.uiHandler.sendEmptyMessageDelayed(0, owner.fragment.roomStartTime);
        }

        // Only a positive lock sends message 3. arg1 is lock cast to int and then divided by 1000,
        // so 90000 gives 90, and the message is posted one second later.
        if (owner.fragment.roomStartTime > 0) {
            Message message = new Message();
            message.what = 3;
            message.arg1 = (int) owner.fragment.roomStartTime / 1000;
            owner.fragment.uiHandler.sendMessageDelayed(message, 1000);
        }

        owner.fragment.personCountText.setText(json.optInt("num") + "");

        // Any follow value other than 0 counts as followed; that branch hides focusLayout but
        // still sets its text and background.
        if (owner.fragment.roomState == 0) {
            owner.fragment.focusText.setText("加关注");
            owner.fragment.focusLayout.setBackgroundResource(R.drawable.btn_jiaguanzhu);
            owner.fragment.isFollowed = false;
        } else {
            owner.fragment.focusLayout.setVisibility(View.GONE);
            owner.fragment.focusText.setText("已关注");
            owner.fragment.focusLayout.setBackgroundResource(R.drawable.btn_yiguanzhu);
            owner.fragment.isFollowed = true;
        }
        owner.fragment.sendEnterRoom("");

        // getJSONArray, getJSONObject and getString throw when system_notice, img or type is
        // missing or has another type. The catch then skips every later step, so a reply without
        // system_notice also shows no img content.
        try {
            JSONArray send_system_message = json.getJSONArray("system_notice");
            owner.fragment.sendSystemMessages(send_system_message);

            JSONObject obj = json.getJSONObject("img");
            String type = obj.getString("type");
            // optJSONObject returns null when dataUrl is absent or is not an object; the
            // image_user branch handles that case by reading dataUrl as a plain string.
            JSONObject dataUrl = obj.optJSONObject("dataUrl");

            if (dataUrl != null) {
                AppConfig.chatNickname = dataUrl.optString("sendUserId");
            }

            if (TextUtils.equals(type, "chart_user")) { // 进入房间出现图表
                if (dataUrl != null) {
                    String jsonStr = dataUrl.optString("cmdData");
                    String chartType = dataUrl.optString("cmdType");
                    // The chart is skipped when chatUserName equals the current user id, or when
                    // cmdData or cmdType is empty; optString yields an empty string for missing
                    // keys.
                    if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
                        if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(chartType))
                            ((RoomChatActivity) owner.fragment.activity).showUserChart(chartType, jsonStr);

                    }
                }

            } else if (TextUtils.equals(type, "image_user")) { // 进入房间出现背景图
                String url;

                if (dataUrl != null) {
                    url = dataUrl.optString("imageUrl");
                } else {
                    url = obj.getString("dataUrl");
                }

                if (!TextUtils.equals(AppConfig.chatUserName, AppConfig.getUserId())) {
                    if (!TextUtils.isEmpty(url))
                        ((RoomChatActivity) owner.fragment.activity).showBgImage(url);
                }
            } else if (TextUtils.equals(type, "eight_room_user") || TextUtils.equals(type, "ziwei_room_user")) {
                if (dataUrl != null) {
                    String webData = dataUrl.optString("webData");
                    // webData is base64-decoded before display, and unlike the chart and image
                    // branches this one does not check chatUserName.
                    String webDate = CommonUtils.base64Decode(webData);
                    ((RoomChatActivity) owner.fragment.activity).showWebData(webDate, type);
                }

            } else if (TextUtils.equals(type, "owner_close")) {
            }
        } catch (JSONException e) {
            SilentLog.e("chatRoom", e.toString());
        }
    }

    @Override
    public void fail(String desc) {
        SilentLog.d("chatRoom", "enter: " + desc);
        ((RoomChatActivity) owner.fragment.activity).setRoomState(0);
        ToastUtils.show(owner.fragment.activity, "进入房间失败，请重试");
        owner.fragment.joinedRoom = false;
    }

    @Override
    public void check(String json) {
    }
}
