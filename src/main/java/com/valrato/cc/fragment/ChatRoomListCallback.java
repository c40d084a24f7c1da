/*
 * Turns one page of the room-list response into ChatRoom objects on the LiveRoomFragment. Page 0
 * replaces the list and later pages append to it. It then hands the list to the adapter, loads
 * banners from the first page's response, shows or hides the empty view, and ends the
 * pull-to-refresh gesture as success or failure.
 */
package com.valrato.cc.fragment;

import android.view.View;

import com.pulltorefresh.PullToRefreshLayout;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.model.ChatRoom;
import com.valrato.cc.util.SilentLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatRoomListCallback extends ApiCallback {
    final LiveRoomFragment fragment;
    final int page;

    ChatRoomListCallback(LiveRoomFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void success(JSONObject jsonObject) {
        // Set before parsing, so even a response that fails to parse still counts as a refresh.
        fragment.lastRefreshTime = System.currentTimeMillis();

        // A null list is also recreated, so a load-more reply that arrives before any page-0
        // result still has a list to append to.
        if (page == 0 || fragment.chatRooms == null) {
            fragment.chatRooms = new ArrayList<ChatRoom>();
        }
        SilentLog.debug("chatRoom", "roomList: " + page + " " + jsonObject.toString());

        try {
            JSONArray roomsJo = jsonObject.getJSONArray("rooms");
            for (int i = 0; i < roomsJo.length(); i++) {
                JSONObject roomJo = roomsJo.getJSONObject(i);
                ChatRoom chatRoom = new ChatRoom();
                chatRoom.setId(roomJo.getString("id"));
                chatRoom.setStaffId(roomJo.getString("staffId"));
                chatRoom.setStatus(roomJo.getString("status"));
                chatRoom.setCreatedTime(roomJo.getString("createdTime"));
                chatRoom.setRoomName(roomJo.getString("roomName"));
                chatRoom.setRoomId(roomJo.getString("roomId"));
                chatRoom.setRoomIcon(roomJo.getString("roomIcon"));
                chatRoom.setUpdatedTime(roomJo.getString("updatedTime"));
                chatRoom.setLastLoginTime(roomJo.getString("lastLoginTime"));
                chatRoom.setSessionId(roomJo.getString("lastSessionId"));
                // num and score_u2 are read as ints and stored as strings. A non-numeric value
                // throws and leaves the loop: rooms already added stay in the list, but setData
                // and the banner load below are skipped.
                chatRoom.setRoomPerson("" + roomJo.getInt("num"));
                chatRoom.setTicket("" + roomJo.getInt("score_u2"));
                chatRoom.setStaffName(roomJo.getString("staffName"));
                chatRoom.setStaffIcon(roomJo.getString("staffIcon"));
                // optString returns an empty string instead of throwing when c_cert is absent, so
                // a missing certificate never aborts parsing.
                chatRoom.setCert(roomJo.optString("c_cert"));

                fragment.chatRooms.add(chatRoom);
            }
            fragment.chatRoomAdapter.setData(fragment.chatRooms);

            if (page == 0) {
                fragment.loadBanners(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so a parse failure still updates the empty view and
        // finishes the refresh as SUCCEED.
        if (fragment.chatRooms.size() <= 0) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyLayout.setVisibility(View.GONE);
        }
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void check(String jsonLoginInfo) {
    }

    @Override
    public void fail(String comment) {
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        SilentLog.debug("chatRoom", "room list: " + comment);
    }
}
