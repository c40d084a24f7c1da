/*
 * Builds and launches a share of the live room once the server returns share text. The reply's
 * title and content, the activity's staffIcon, and a page URL carrying roomId, sessionId and the
 * title all go to ShareUtils.postShare for the chosen media. The fragment's snsPostListener is
 * passed as the callback. The progress dialog closes on both success and failure.
 */
package com.valrato.cc.fragment;

import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valrato.cc.activity.RoomChatActivity;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ShareUtils;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class ShareCallback extends ApiCallback {
    final RoomChatFragment fragment;
    final SHARE_MEDIA media;

    ShareCallback(RoomChatFragment fragment, SHARE_MEDIA media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void success(JSONObject obj) {
        SilentLog.d("chatRoom", "share: " + obj.toString());
        // The host activity must be a RoomChatActivity for this cast to succeed.
        String icon = ((RoomChatActivity) fragment.activity).staffIcon;
        // optString gives "" for missing keys, so the share still goes ahead with empty text.
        String title = obj.optString("title");
        String content = obj.optString("content");
        // The title is URL-encoded before it is added to the query string.
        String url = "http://www.live-share.example/p_engine/apph5/live_share.php?roomId=" + fragment.roomId + "&sessionId=" + AppConfig.chatPassword
                + "&title=" + Uri.encode(title);
        try {
            // A NullPointerException inside postShare is logged, and the dialog is still dismissed
            // below.
            ShareUtils.postShare(fragment.activity, title, content, url, icon, media, fragment.snsPostListener);
        } catch (NullPointerException e) {
            SilentLog.e("TodayFortune", "null", e.toString());
        }
        fragment.activity.dismissDialog();
    }

    @Override
    public void fail(String error) {
        SilentLog.d("chatRoom", "share: " + error);
        fragment.activity.dismissDialog();
    }

    @Override
    public void check(String error) {

    }
}
