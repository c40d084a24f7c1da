/*
 * Handles the reply to a can-create check for a live room. canCreate 1 starts the room-creation
 * request, whose reply goes to CreateRoomResultCallback. canCreate -1 may show the server's notice
 * message and open its notice page. Any other value, including a missing one (optInt gives 0),
 * only dismisses the dialog.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class CreateRoomCallback extends ApiCallback {
    final RoomCreateActivity activity;
    final int                type;
    final boolean            showNotice;
    
    CreateRoomCallback(RoomCreateActivity activity, int type, boolean showDialog) {
        this.activity = activity;
        this.type = type;
        this.showNotice = showDialog;
    }
    
    @Override
    public void success(JSONObject result) {
        SilentLog.d("chatRoom", "create: " + result.toString());
        // 根据canCreate判断是否开播
        if (result.optInt("canCreate") == 1) { // 开播
            // The title field text, the stored type and unusedSubtitle (set by
            // RoomCreateInfoCallback when a room is pending) go into the create request.
            activity.api()
                    .createChatRoom(activity.titleInput.getText().toString(), type, activity.unusedSubtitle, new CreateRoomResultCallback(this));
        } else if (result.optInt("canCreate") == -1) { // 不开播
            // optJSONObject returns null when "notice" is missing; an empty object stands in then.
            JSONObject noticeObject = result.optJSONObject("notice");
            if (noticeObject == null) {
                noticeObject = new JSONObject();
            }
            String url = noticeObject.optString("noticeUrl");
            String msg = noticeObject.optString("noticeMsg");
            // When showNotice is false the notice is read but neither shown nor opened. An empty
            // message or an empty url each suppress only their own action.
            if (showNotice) {
                
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(activity, msg);
                }
               
                if (!TextUtils.isEmpty(url)) {
                    activity.api().go(activity, url,"");
                }
            }
        }
        // This runs right after the create request is sent, so the dialog is closed before that
        // reply arrives.
        activity.dismissDialog();
    }
    
    @Override
    public void check(String msg) {
    }
    
    @Override
    public void fail(String error) {
        ToastUtils.show(activity, error);
        activity.dismissDialog();
    }
}
