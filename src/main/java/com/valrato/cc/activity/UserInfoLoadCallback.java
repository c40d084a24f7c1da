/*
 * Fills the user-info screen from a profile reply. The user object is parsed with fastjson into
 * UserInfo and drives the name, the follow button, the VIP tag, the avatar and the sex/sun badges.
 * A JSON string under roomData supplies the live-room fields. Top-level keys supply the ticket
 * count, certification and stats. Each later section fills only its own views, so a missing
 * optional key blanks or defaults just that part.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;

import app.chart.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.model.DynamicItem2;
import com.valrato.cc.model.UserInfo;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoLoadCallback extends ApiCallback {

    final UserInfoActivity activity;

    UserInfoLoadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void check(String state) {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, state);
    }

    public void success(JSONObject result) {
        SilentLog.i("user", "getSnsuser:" + result.toString());
        // The dialog closes before parsing, so an exception further down does not leave it open.
        activity.dismissDialog();
        if (result.has("list")) {
            JSONArray.parseArray(result.optString("list"), DynamicItem2.class);
        }

        // The reply must carry a user object. optJSONObject returns null when it is absent, and
        // toString() below needs it.
        JSONObject userObject = result.optJSONObject("user");
        activity.userInfo = JSON.parseObject(userObject.toString(), UserInfo.class);

        activity.myselfNameText.setText(activity.userInfo.getName());
        activity.enterRoomText.setText("进入" + activity.userInfo.getName() + "的直播间");

        // Follow state comes back as the string "true"; a null value counts as not followed.
        if ("true".equals(activity.userInfo.getFollowed())) {
            activity.focusButton.setText(activity
                    .getString(R.string.cancel_focous));
            activity.addImage.setVisibility(View.GONE);
            activity.following = true;
        } else {
            activity.focusButton.setText(activity
                    .getString(R.string.friend_info_attention_jia)
            );
            activity.addImage.setVisibility(View.VISIBLE);
            activity.following = false;
        }

        if (activity.userInfo != null) {
            PayManager.getInstance(activity).showUserInfo(activity.getWindow().getDecorView(), activity.userInfo.getSex(), activity.userInfo.getSun());
            // A vip_limited value of exactly 1 selects the yellow tag and the highlighted name
            // color. Any other value, including 0, falls to the grey tag and the default color.
            if (activity.userInfo.getVip_limited() == 1) {//黄标
                activity.vipTipImage.setImageResource(R.drawable.biaoqian_vip_yellow);
                activity.myselfNameText.setTextColor(activity.getResources().getColor(R.color.cece_vip_text_f3380d));
            } else {
                activity.vipTipImage.setImageResource(R.drawable.biaoqian_vip_grey);
                activity.myselfNameText.setTextColor(activity.getResources().getColor(R.color.cece_main_text_color));
            }
        }

        // Keeping the avatar URL on the activity lets other code on that screen use the same image
        // source.
        activity.imageUrl = activity.userInfo.getIconUrl();
        activity.imageLoader.DisplayImage(activity.userInfo.getIconUrl(),
                activity.myselfIconImage, false, activity);
        String roomData = result.optString("roomData");
        // optString returns an empty string when roomData is absent, so a reply without room data
        // hides the enter-room link.
        if (StringUtil.isBlank(roomData)) {
            activity.enterRoomText.setVisibility(View.GONE);
        } else {
            try {
                // Each key is read with optString, so a missing key leaves that activity field as
                // an empty string. If roomData is not valid JSON, the exception is caught and all
                // seven fields keep their old values.
                JSONObject roomJson = new JSONObject(roomData);
                activity.ticket = roomJson.optString("score_u2");
                activity.staffIcon = roomJson.optString("staffIcon");
                activity.sessionId = roomJson.optString("lastSessionId");
                activity.staffId = roomJson.optString("staffId");
                activity.roomId = roomJson.optString("roomId");
                activity.staffName = roomJson.optString("staffName");
                activity.roomPerson = roomJson.optString("num");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String reportStr = result.optString("score_u1");
        // A missing or blank score_u1 is shown as "星票 0", and a value such as "12" as "星票 12".
        if (StringUtil.isBlank(reportStr)) {
            activity.reportText.setText("星票 0");
        } else {
            activity.reportText.setText("星票 " + reportStr);
        }


        try {
            // cert is read first with getString. If it is missing, the exception skips every stat
            // below and those views keep their current text.
            activity.iconId = result.getString("cert");
            com.valrato.cc.util.SilentLog.i("ttt", "该用户的认证" + activity.iconId);
            PayManager.getInstance(activity).showCertWithText(result.optString("c_cert"), activity.getWindow().getDecorView(), true, 2);

            // The value under fromId is shown in funsCountText and the value under toId in
            // followCountText.
            String userAttentionCount = result.getInt("fromId") + "";
            String userFansCount = result.getInt("toId") + "";
            String userInfluence = result.getString("influence");
            // The level is shown with a P prefix, so lv 3 becomes "P3".
            String userLevel = "P" + result.getInt("lv");
            activity.followCountText.setText(userFansCount);
            activity.funsCountText.setText(userAttentionCount);
            // A JSON null comes back from getString as the text "null", so that value, like an
            // empty one, is shown as 0.
            if (TextUtils.isEmpty(userInfluence) || TextUtils.equals("null", userInfluence)) {
                activity.influenceCountText.setText("0");
            } else {
                activity.influenceCountText.setText(userInfluence);
            }

            activity.levelText.setText(userLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the toast comes before the dialog closes, and the views keep their previous
     * contents.
     */
    public void fail(String e) {
        ToastUtils.show(activity, e);
        activity.dismissDialog();
        SilentLog.d("messageFragment", e);
    }

}
