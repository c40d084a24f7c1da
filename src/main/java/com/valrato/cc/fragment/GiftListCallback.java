/*
 * Loads the gift catalogue for a RoomChatFragment. It replaces roomGifts with a new list, shows
 * the "score_e1" balance, maps each entry of "data" into a RoomGift, and hands the list to
 * giftGridAdapter. Failures are only logged.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.RoomGift;
import com.valrato.cc.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftListCallback extends ApiCallback {
    final RoomChatFragment fragment;

    GiftListCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(JSONObject msg) {
        LogUtils.d("chatRoom", "gift: " + msg.toString());
        // The list is replaced before parsing starts. A parse error therefore leaves the fragment
        // with a new list that is empty or partly filled.
        fragment.roomGifts = new ArrayList<RoomGift>();
        try {
            //设置灵石
            fragment.diamondCount = msg.optString("score_e1");

            fragment.diamondText.setText(fragment.diamondCount);
            JSONArray jsonArray = msg.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                RoomGift gift = new RoomGift();
                // Each getString throws JSONException if its key is missing. That stops the loop:
                // earlier gifts stay in roomGifts, but setData on the adapter is skipped.
                gift.setId(json.getString("id"));
                gift.setGiftInfo(json.getString("extra"));
                gift.setGiftName(json.getString("name"));
                gift.setGiftStar(json.getString("value"));
                gift.setImageUrl(json.getString("icon"));
                gift.setGiftType(json.getString("type"));
                gift.setCat(json.getString("cat"));
                gift.setExpire(json.getString("expire"));
                gift.setInfluence(json.getString("influence"));
                fragment.roomGifts.add(gift);
            }
            fragment.giftGridAdapter.setData(fragment.roomGifts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void check(String json) {

    }

    @Override
    public void fail(String msg) {
        LogUtils.d("chatRoom", "gift: " + msg);
    }
}
