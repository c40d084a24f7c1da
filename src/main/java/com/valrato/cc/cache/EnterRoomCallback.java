/*
 * Handles the server's reply to the pre-entry check for a chat room. An allowed entry copies
 * status and follow into the prepared Intent and starts it with a right slide-in, while a refusal
 * toasts the notice text and opens the notice link. Every success reply and every failure closes
 * the dialog on PayManager.activity.
 */
package com.valrato.cc.cache;

import android.content.Intent;
import android.text.TextUtils;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

/**
 * 进入聊天室前的检查回调，允许进入时启动聊天室页面
 */
class EnterRoomCallback extends ApiCallback {
        final PayManager activity;
        final Intent intent;

        EnterRoomCallback(PayManager activity, Intent intent) {
            this.activity = activity;
            this.intent=intent;
        }

        @Override
        public void success(JSONObject json) {
            SilentLog.d("chatRoom", "beforeEnter: "+json.toString());
            // 1 allows entry and -1 refuses; optInt gives 0 for a missing key, and 0 or any other
            // value only closes the dialog.
            if(json.optInt("canEnter")==1){
                intent.putExtra("status",json.optInt("status"));
                intent.putExtra("follow",json.optInt("follow"));
                ActivityTransitions.startActivitySlideInRight(PayManager.activity,intent);
            }else if(json.optInt("canEnter")==-1){
                // A -1 reply is expected to carry a notice object; its text and its link are each
                // used only when non-empty.
                JSONObject notice = json.optJSONObject("notice");
                String noticeUrl = notice.optString("noticeUrl");
                String message = notice.optString("noticeMsg");
                if(!TextUtils.isEmpty(message)){
                    ToastUtils.show(PayManager.activity, message);
                }
                SilentLog.d("chatRoom", "notice: " + noticeUrl);
                if(!TextUtils.isEmpty(noticeUrl)){
                    boolean b = TextUtils.isEmpty(noticeUrl);
                    SilentLog.d("chatRoom", "notice: " + (b==true?false:true));
                    PayManager.activity.api().go(PayManager.activity, noticeUrl, "");
                }
            }
            PayManager.activity.dismissDialog();
        }

        @Override
        public void check(String msg) {

        }

        @Override
        public void fail(String errorMsg) {
            PayManager.activity.dismissDialog();
            ToastUtils.show(PayManager.activity, errorMsg);
        }

    }
