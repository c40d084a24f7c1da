/*
 * Fills UserBlockActivity's blocked-user list from a reply. A success closes the dialog and turns
 * each entry of the list array into a UserBlock, built from its authorId, roomId, sessionId, icon,
 * userId and username fields. Each UserBlock is appended to blockedUsers, and the whole list then
 * goes to the adapter. A failure closes the dialog and toasts the message.
 */
package com.valrato.cc.activity;

import com.valrato.cc.model.UserBlock;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserBlockListCallback extends ApiCallback
{
    final UserBlockActivity activity;

    UserBlockListCallback(UserBlockActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        activity.dismissDialog();
        SilentLog.d("chatRoom", "roomGag: " + json.toString());
        try
        {
            JSONArray list = json.getJSONArray("list");
            // Entries are appended rather than replacing the list, so a second success adds to the
            // users already held.
            for (int i = 0; i < list.length(); i++)
            {
                JSONObject object = list.getJSONObject(i);
                UserBlock user = new UserBlock();
                // getString throws on any missing field, which ends the loop. Users added before
                // that stay in blockedUsers, but setData is skipped, so the adapter does not
                // receive them.
                user.setAuthorId(object.getString("authorId"));
                user.setRoomId(object.getString("roomId"));
                user.setSessionId(object.getString("sessionId"));
                user.setUserIcon(object.getString("icon"));
                user.setUserId(object.getString("userId"));
                user.setUserName(object.getString("username"));
                activity.blockedUsers.add(user);
            }
            activity.adapter.setData(activity.blockedUsers);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override public void fail(String message)
    {
        activity.dismissDialog();
        ToastUtils.show(activity, message);
    }
}
