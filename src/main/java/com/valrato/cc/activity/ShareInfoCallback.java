/*
 * Builds and posts a share for the newly created room once the share-info request returns. The
 * title and content come from the reply. The icon link is built from the stored iconId. The page
 * link carries the room id, the chat session value and the encoded title. Posting goes through
 * ShareUtils to the media given at construction, with the activity's shareListener.
 */
package com.valrato.cc.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ShareUtils;

import org.json.JSONObject;

class ShareInfoCallback extends ApiCallback {
    final RoomCreateActivity activity;
    final SHARE_MEDIA        media;
    
    ShareInfoCallback(RoomCreateActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }
    
    @Override
    public void success(JSONObject result) {
        SilentLog.d("chatRoom", "share: " + result.toString());
        String base_url = "http://icons.cdn.example/";
        String id = AppConfig.var("iconId");
        // An empty iconId falls back to "anonymous"; for example, an iconId of "42" gives an icon
        // link ending in "42.png".
        String icon_id = TextUtils.isEmpty(id) ? "anonymous" : id;
        String icon_url = base_url + icon_id + ".png";
        
        String sub_title = result.optString("title");
        String description = result.optString("content");
        // The title is URL-encoded before it is placed into the query string.
        String url = "http://www.live-app.example/p_engine/apph5/live_share.php?roomId=" + activity.shareRoomId + "&sessionId="
                + AppConfig.chatPassword + "&title=" + Uri.encode(sub_title);
        
        try {
            ShareUtils.postShare(activity, sub_title, description, url, icon_url, media, activity.shareListener);
        } catch (NullPointerException e) {
            SilentLog.e("TodayFortune", "null", e.toString());
        }
    }
    
    @Override
    public void check(String msg) {
    }
    
    @Override
    public void fail(String error) {
        // Failure is only logged; no share is attempted.
        SilentLog.d("chatRoom", "share: " + error);
    }
}
