/*
 * Receives the afterShareRoom reply that SharePostListener requests. A success clears
 * WebActivity.shareRefId, so the reference is not reported again, and sets WebActivity.needReload.
 * A failure leaves both unchanged.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class WebShareCallback extends ApiCallback
{
    final SharePostListener parentCallback;

    WebShareCallback(SharePostListener parentCallback)
    {
        this.parentCallback = parentCallback;
    }

    @Override public void check(String message)
    {

    }

    @Override public void success(JSONObject json)
    {
        SilentLog.d("chatRoom", "web share: " + json.toString());
        WebActivity.shareRefId = null;
        WebActivity.needReload = true;
    }

    @Override public void fail(String message)
    {

    }
}
