/*
 * Shows a short toast for an upload request from SelfImageUploadActivity. A success shows 上传成功
 * ("upload succeeded") and logs the reply. A failure shows 上传失败 ("upload failed") and drops the
 * server message. A check routes to login or phone binding. Unlike HeadUploadCallback, it sets no
 * result and does not finish.
 */
package com.valrato.cc.activity;

import android.widget.Toast;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class UploadToastCallback extends ApiCallback
{
    final SelfImageUploadActivity activity;

    UploadToastCallback(SelfImageUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override public void check(String message)
    {
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }

    @Override public void success(JSONObject json)
    {
        SilentLog.i("reset", "上传成功" + json.toString());
        Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
    }

    @Override public void fail(String message)
    {
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }
}
