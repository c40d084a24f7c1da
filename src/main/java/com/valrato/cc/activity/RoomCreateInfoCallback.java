/*
 * Handles the reply that tells RoomCreateActivity whether the user has an unused room permission.
 * With none ("room" 0 or missing), it shows the not-created layout with the two condition icons
 * and leaves the title editable. With one, it stores the pending room name and live id and locks
 * the title when a name exists. Success makes the start button clickable and failure makes it
 * unclickable.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.live.R;

import org.json.JSONObject;

class RoomCreateInfoCallback extends ApiCallback {
    final RoomCreateActivity activity;
    
    RoomCreateInfoCallback(RoomCreateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void success(JSONObject result) {
        
        // optInt gives 0 when "room" is missing, which takes the no-permission branch.
        activity.unusedCount = result.optInt("room");
        if (activity.unusedCount == 0) {// 没有未使用的开播权限
            // Clearing the share choice means no share is posted until the user picks one again.
            activity.sharePlatform = null;
            activity.createRoomLayout.setVisibility(View.GONE);
            activity.notCreatedLayout.setVisibility(View.VISIBLE);
            activity.identificationButton.setTag("1");
            // 设置权限可使用的开播条件
            JSONObject data = result.optJSONObject("data");
            // A missing "data" object gives 0 for both conditions, so both icons show as unmet.
            if (data == null) data = new JSONObject();
            activity.ruleStatus = data.optInt("base");
            activity.identityStatus = data.optInt("other");
            // 基本条件
            if (activity.ruleStatus == 1) {
                activity.roomItem1Icon.setImageResource(R.drawable.room_tuoyuan2);
                // checkStatus[0] follows ruleStatus and checkStatus[1] follows identityStatus,
                // each 1 or 0.
                activity.checkStatus[0] = 1;
            } else {
                activity.roomItem1Icon.setImageResource(R.drawable.room_tuoyuan);
                activity.checkStatus[0] = 0;
            }
            // 其他条件
            if (activity.identityStatus == 1) {
                activity.roomItem2Icon.setImageResource(R.drawable.room_tuoyuan2);
                activity.checkStatus[1] = 1;
            } else {
                activity.roomItem2Icon.setImageResource(R.drawable.room_tuoyuan);
                activity.checkStatus[1] = 0;
            }
            activity.titleInput.setEnabled(true);
        } else { // 有未使用的开播权限
            activity.unusedTitle = result.optString("roomName");
            // unusedSubtitle holds the live id; CreateRoomCallback passes it to createChatRoom
            // when the room is opened.
            activity.unusedSubtitle = result.optString("liveId");
            if (!TextUtils.isEmpty(activity.unusedTitle)) {
                // A pending room keeps its name, so the field is filled and locked. With an empty
                // name the user may type a new title.
                activity.titleInput.setEnabled(false);
                activity.titleInput.setText(activity.unusedTitle);
            } else {
                activity.titleInput.setEnabled(true);
            }
        }
        activity.dismissDialog();
        // The start button is enabled only here, after a successful reply; fail disables it.
        activity.startLiveButton.setClickable(true);
        SilentLog.d("chatRoom", "CreatePriority: " + result.toString());
    }
    
    @Override
    public void check(String msg) {
    }
    
    @Override
    public void fail(String error) {
        activity.dismissDialog();
        activity.startLiveButton.setClickable(false);
        SilentLog.d("chatRoom", "CreatePriority: " + error);
    }
}
