/*
 * Handles the server reply listing users already in the room. Each entry of the "userInfo" array
 * becomes a RoomUserInfo and is appended to the fragment's shared roomUsers list, and then the
 * entry adapter is refreshed. RoomInfoCallback creates it after it has collected the member ids.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.model.RoomUserInfo;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EnterRoomUsersCallback extends ApiCallback {
    final RoomInfoCallback parent;

    EnterRoomUsersCallback(RoomInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(JSONObject obj) {
        SilentLog.d("chatRoom", "enterUser: " + obj.toString());
        try {
            // A missing "userInfo" key throws JSONException, which is caught below, so nothing is
            // added. If one element fails partway, the users added before it stay in roomUsers but
            // the adapter is not refreshed.
            JSONArray jsonArray = obj.getJSONArray("userInfo");
            for (int i = 0; i < jsonArray.length(); i++) {
                parent.fragment.roomUsers.add(RoomUserInfo.setUserInfoData(jsonArray.getJSONObject(i)));
            }
            parent.fragment.enterUserAdapter.setData(parent.fragment.roomUsers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String error) {

    }

    @Override
    public void check(String error) {

    }
}
