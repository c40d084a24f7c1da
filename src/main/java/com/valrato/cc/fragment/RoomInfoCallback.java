/*
 * Runs when the chat room info query succeeds. It copies the member user ids into a fresh JSON
 * array on fragment.systemMessages and sends that array's text to getEnterRoomUser.
 * EnterRoomUsersCallback then loads the reply into the user strip. An error does nothing, so the
 * strip keeps its current contents.
 */
package com.valrato.cc.fragment;

import com.valrato.cc.util.SilentLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.ChatRoomMemberInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class RoomInfoCallback extends RongIMClient.ResultCallback<ChatRoomInfo> {
    final RoomChatFragment fragment;

    RoomInfoCallback(RoomChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ChatRoomInfo chatRoomInfo) {
        List<ChatRoomMemberInfo> memberInfo = chatRoomInfo.getMemberInfo();
        fragment.systemMessages = new JSONArray();
        SilentLog.d("chatRoom", "memberInfo: " + (memberInfo != null ? memberInfo.size() : 0));
        if (memberInfo != null) {
            for (int i = 0; i < memberInfo.size(); i++) {
                try {
                    if (memberInfo.get(i) != null) {
                        // put(i, ...) keys each id by its member index, so a null member leaves a
                        // gap at that index that JSONArray fills with null.
                        fragment.systemMessages.put(i, memberInfo.get(i).getUserId());
                    }
                } catch (JSONException e) {
                    SilentLog.e("setEnterUser", "getJson", e);
                }
            }
        }
        // With no members, or a null member list, the request carries "[]".
        fragment.activity.api().getEnterRoomUser(fragment.systemMessages.toString(), new EnterRoomUsersCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
