package com.valrato.cc.rong.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.valrato.cc.activity.BindMobilePhoneActivity;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks whether the user has a bound mobile number before continuing to the chat certificate
 * check.
 */
class MobileBindCheckCallback extends ApiCallback
{
  final ChatActivityR activity;
  
  MobileBindCheckCallback(ChatActivityR paramChatActivityR)
  {
    this.activity = paramChatActivityR;
  }
  
  public void check(String paramString) {}
  
  public void fail(String paramString)
  {
    this.activity.dismissDialog();
  }
  
  public void success(JSONObject paramJSONObject)
  {
    SilentLog.d("bind", paramJSONObject.toString());
    try
    {
      // A missing "list" or "mobile" throws JSONException, which is only printed, so neither
      // branch runs.
      if (!TextUtils.isEmpty(paramJSONObject.getJSONObject("list").getString("mobile")))
      {
        this.activity.verifyChatCert();
      }
      else
      {
        // With an empty number, the bind screen opens in rebind mode instead of checking the
        // certificate.
        Intent localIntent = new Intent(this.activity, BindMobilePhoneActivity.class);
        localIntent.putExtra("isReBind", true);
        ActivityTransitions.startActivityBottmoToTop(this.activity, localIntent);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // Dismissed on every success path, including the JSON failure.
    this.activity.dismissDialog();
  }
}
