/*
 * Hides the read notice once the server accepts the read mark; after a failure or a check response
 * the notice stays visible.
 */
package com.valrato.cc.rong.chat;

import android.view.View;

import org.json.JSONObject;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

class ReadMarkCallback extends ApiCallback
{
  final ChatActivityR activity;
  
  ReadMarkCallback(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void check(String message) {}
  
  public void fail(String message) {}
  
  public void success(JSONObject json)
  {
    SilentLog.i("user", "已读:" + json.toString());
    this.activity.readLayout.setVisibility(View.GONE);
  }
}
