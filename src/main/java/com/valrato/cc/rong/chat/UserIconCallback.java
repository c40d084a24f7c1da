/*
 * Reads the chat partner's icon from a response keyed by the activity's targetId. It stores the
 * icon as toIcon and passes it to the message adapter, which redraws received avatars.
 */
package com.valrato.cc.rong.chat;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

class UserIconCallback extends ApiCallback
{
  final ChatActivityR activity;
  
  UserIconCallback(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void check(String message) {}
  
  public void fail(String message) {}
  
  public void success(JSONObject json)
  {
    SilentLog.i("php", "获取头像成功--->" + json.toString());
    try
    {
      JSONObject partner = json.getJSONObject(this.activity.targetId);
      this.activity.toIcon = partner.getString("userIconUrl");
      this.activity.messageAdapter.setLeftIcon(this.activity.toIcon);
      return;
    }
    catch (JSONException e)
    {
      // A missing targetId entry or userIconUrl leaves toIcon unchanged and is only logged.
      SilentLog.i("php", "头像获取Exception-->" + e.toString());
      e.printStackTrace();
    }
  }
}
