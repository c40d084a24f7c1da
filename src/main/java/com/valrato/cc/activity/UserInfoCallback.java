/*
 * Fills RoomUserInfoActivity from a user-info reply. The reply is parsed into a RoomUserInfo.
 * PayManager then shows sex, sun and certification on the window's decor view, and the counts,
 * follow state and name are set on the text fields. Loading the avatar is started last.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.RoomUserInfo;

import org.json.JSONObject;

class UserInfoCallback extends ApiCallback {
    final RoomUserInfoActivity activity;
    
    UserInfoCallback(RoomUserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void success(JSONObject result) {
        // When parsing gives null, nothing on the screen is updated.
        activity.userInfo = RoomUserInfo.setUserInfoData(result);
        if (activity.userInfo != null) {
            // 显示用户信息
            PayManager.getInstance(activity).showUserInfo(activity.getWindow().getDecorView(), activity.userInfo.getSex(), activity.userInfo.getSun());
            // 认证信息
            PayManager.getInstance(activity).showCertWithText(activity.userInfo.getCert(), activity.getWindow().getDecorView(), true, 2);
            // 粉丝信息
            activity.fansText.setText("" + activity.userInfo.getFromId());
            // The fan and notice counts are prefixed with "" so the ids are set as text, not taken
            // as resource ids.
            activity.noticeText.setText("" + activity.userInfo.getToId());
            activity.ticketText.setText("测票 " + activity.userInfo.getTicket());
            // 是否关注
            if (TextUtils.equals(activity.userInfo.getFollowed(), "true")) {
                activity.followText.setText("已关注");
                activity.isFollowed = true;
            } else {
                activity.followText.setText("关注");
                activity.isFollowed = false;
            }
            activity.nameText.setText(activity.userInfo.getUserName());
            // The avatar load is started last, and its bitmap is shown rounded on iconView through
            // UserAvatarLoadCallback.
            activity.bitmapUtils.display(activity.iconView, activity.userInfo.getUserIcon(), new UserAvatarLoadCallback(this));
        }
    }
    
    @Override
    public void check(String msg) {
    }
    
    @Override
    public void fail(String error) {
    }
}
