/*
 * Makes the chat depend on a bound phone number. A non-empty list.mobile in the response continues
 * to the certificate check. Otherwise the phone-binding screen opens in rebind mode with a
 * bottom-to-top transition. The progress dialog is closed on both success and failure.
 */
package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.valrato.cc.activity.BindMobilePhoneActivity;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

class MobileBindCheckCallback extends ApiCallback
{
  final ChatActivityR activity;
  
  MobileBindCheckCallback(ChatActivityR activity)
  {
    this.activity = activity;
  }
  
  public void check(String message) {}
  
  public void fail(String message)
  {
    this.activity.dismissDialog();
  }
  
  public void success(JSONObject json)
  {
    SilentLog.d("bind", json.toString());
    try
    {
      if (!TextUtils.isEmpty(json.getJSONObject("list").getString("mobile")))
      {
        this.activity.verifyChatCert();
      }
      else
      {
        Intent intent = new Intent(this.activity, BindMobilePhoneActivity.class);
        intent.putExtra("isReBind", true);
        ActivityTransitions.startActivityBottmoToTop(this.activity, intent);
      }
    }
    catch (JSONException e)
    {
      // A response missing list or mobile stops here with neither step taken; only the dialog is
      // closed.
      e.printStackTrace();
    }
    this.activity.dismissDialog();
  }
}
