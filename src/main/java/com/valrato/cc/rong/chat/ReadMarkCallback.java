package com.valrato.cc.rong.chat;

import android.view.View;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

/**
 * After the server marks the notice read, hides the read-notice layout; failures keep it shown.
 */
class ReadMarkCallback extends ApiCallback
{
  final ChatActivityR activity;
  
  ReadMarkCallback(ChatActivityR paramChatActivityR)
  {
    this.activity = paramChatActivityR;
  }
  
  public void check(String paramString) {}
  
  public void fail(String paramString) {}
  
  public void success(JSONObject paramJSONObject)
  {
    SilentLog.i("user", "已读:" + paramJSONObject.toString());
    this.activity.readLayout.setVisibility(View.GONE);
  }
}
