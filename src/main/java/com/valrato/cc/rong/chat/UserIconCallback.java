package com.valrato.cc.rong.chat;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

/**
 * Stores the chat partner's avatar URL from the response and pushes it to the message adapter.
 */
class UserIconCallback extends ApiCallback
{
  final ChatActivityR activity;
  
  UserIconCallback(ChatActivityR paramChatActivityR)
  {
    this.activity = paramChatActivityR;
  }
  
  public void check(String paramString) {}
  
  public void fail(String paramString) {}
  
  public void success(JSONObject paramJSONObject)
  {
    SilentLog.i("php", "获取头像成功--->" + paramJSONObject.toString());
    try
    {
      // The response is keyed by the partner id; a missing key or missing "userIconUrl" throws, is
      // logged, and leaves the icon unchanged.
      JSONObject localJSONObject = paramJSONObject.getJSONObject(this.activity.targetId);
      this.activity.toIcon = localJSONObject.getString("userIconUrl");
      this.activity.messageAdapter.setLeftIcon(this.activity.toIcon);
      return;
    }
    catch (JSONException localJSONException)
    {
      SilentLog.i("php", "头像获取Exception-->" + localJSONException.toString());
      localJSONException.printStackTrace();
    }
  }
}
