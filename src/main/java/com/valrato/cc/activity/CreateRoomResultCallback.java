/*
 * Handles the reply to the actual room creation and drives RoomCreateActivity from it. It stores
 * the room id and global chat credentials, then builds the intent for RoomChatActivity. It then
 * acts on "status". With status 1 it shows the not-created layout and marks each condition as met
 * or unmet. With status 3 it shows the create layout, posts any chosen share, and for platforms
 * other than SINA moves on to the chat room. The activity is reached through the
 * CreateRoomCallback that started the request.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.live.R;

import org.json.JSONObject;

class CreateRoomResultCallback extends ApiCallback {
    final CreateRoomCallback createTask;
    
    CreateRoomResultCallback(CreateRoomCallback createTask) {
        this.createTask = createTask;
    }
    
    @Override
    public void success(JSONObject result) {
        SilentLog.d("chatRoom", "create: " + result.toString());
        // shareRoomId is later put into the share link by ShareInfoCallback, so it must be set
        // before any share is posted below.
        createTask.activity.shareRoomId = result.optString("roomId");
        // The intent is built for every reply but started only in the status 3 branch.
        createTask.activity.nextIntent = new Intent(createTask.activity, RoomChatActivity.class);
        // The host and session ids are global, so they overwrite the values of any earlier session.
        AppConfig.chatUserName = result.optString("staffId");
        AppConfig.chatPassword = result.optString("sessionId");
        createTask.activity.nextIntent.putExtra("roomId", createTask.activity.shareRoomId);
        createTask.activity.nextIntent.putExtra("score_u2", result.optString("score_u2"));
        createTask.activity.nextIntent.putExtra("staffIcon", result.optString("staffIcon"));
        // optJSONArray returns null when "system_notice" is missing, so it is checked before
        // toString.
        createTask.activity.nextIntent.putExtra("system_notice", result.optJSONArray("system_notice") == null ? null : result.optJSONArray("system_notice").toString());
        // 根据状态开播
        createTask.activity.unusedFlag = result.optInt("status");
        // Status 1 means the room was not opened. Other values besides 1 and 3, including a
        // missing status (0), only dismiss the dialog.
        if (createTask.activity.unusedFlag == 1) {
            // Clearing the platform drops any share the user picked, since no room was opened.
            createTask.activity.sharePlatform = null;
            // 更改视图
            createTask.activity.createRoomLayout.setVisibility(View.GONE);
            createTask.activity.notCreatedLayout.setVisibility(View.VISIBLE);
            createTask.activity.identificationButton.setTag("1");
            // 设置权限可使用的开播条件
            JSONObject data = result.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            // Missing keys give 0, which shows the unmet icon and stores 0 in checkStatus.
            int base = data.optInt("base");
            int other = data.optInt("other");
            // 基本条件
            if (base == 1) {
                createTask.activity.roomItem1Icon.setImageResource(R.drawable.room_tuoyuan2);
                // checkStatus[0] and checkStatus[1] mirror the two icons: 1 for met, 0 for unmet.
                createTask.activity.checkStatus[0] = 1;
            } else {
                createTask.activity.roomItem1Icon.setImageResource(R.drawable.room_tuoyuan);
                createTask.activity.checkStatus[0] = 0;
            }
            // 其他条件
            if (other == 1) {
                createTask.activity.roomItem2Icon.setImageResource(R.drawable.room_tuoyuan2);
                createTask.activity.checkStatus[1] = 1;
            } else {
                createTask.activity.roomItem2Icon.setImageResource(R.drawable.room_tuoyuan);
                createTask.activity.checkStatus[1] = 0;
            }
        } else if (createTask.activity.unusedFlag == 3) {
            createTask.activity.createRoomLayout.setVisibility(View.VISIBLE);
            createTask.activity.notCreatedLayout.setVisibility(View.GONE);
            // 如果选择了分享，在成功创建后分享
            if (createTask.activity.sharePlatform == SHARE_MEDIA.SINA) {
                createTask.activity.postShare(createTask.activity.sharePlatform);
                createTask.activity.sharePlatform = SHARE_MEDIA.SINA;
            } else {
                // A null platform means no share was chosen, so the activity moves on directly.
                if (createTask.activity.sharePlatform != null) {
                    createTask.activity.postShare(createTask.activity.sharePlatform);
                }
                // 跳转
                ActivityTransitions.startActivitySlideInRight(createTask.activity, createTask.activity.nextIntent);
                // Finishing removes the create screen, so going back from the chat room does not
                // return here.
                createTask.activity.finish();
            }
        }
        // The dialog is dismissed in every status case, including after finish.
        createTask.activity.dismissDialog();
    }
    
    @Override
    public void check(String msg) {
    }
    
    @Override
    public void fail(String error) {
        // On failure the dialog is closed and the error is only logged; no toast is shown.
        createTask.activity.dismissDialog();
        SilentLog.d("chatRoom", "create: " + error);
    }
}
