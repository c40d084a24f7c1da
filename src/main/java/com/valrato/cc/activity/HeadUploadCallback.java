/*
 * Reports the outcome of a head-image upload request to the screen that opened
 * SelfImageUploadActivity. A success and a failure both return result code 9092 with the key and
 * an isSuccess flag, then finish. The caller therefore tells the two apart by the flag alone.
 */
package com.valrato.cc.activity;

import android.content.Intent;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class HeadUploadCallback extends ApiCallback
{
    final SelfImageUploadActivity activity;
    /**
     * This is the storage key of the uploaded image, and it is echoed back to the caller in both
     * outcomes.
     */
    final String key;

    HeadUploadCallback(SelfImageUploadActivity activity, String key)
    {
        this.activity = activity;
        this.key = key;
    }

    @Override public void check(String message)
    {
        // A check routes to login or phone binding with the given message and sets no result.
        ActivityTransitions.startActivityToLoginOrBindPhone(activity, message);
    }

    @Override public void success(JSONObject json)
    {
        SilentLog.i("reset", "上传成功 head " + json.toString());

        Intent fintent = new Intent();
        fintent.putExtra("key", key);
        fintent.putExtra("isSuccess", true);
        activity.setResult(9092, fintent);
        activity.finish();
    }

    @Override public void fail(String message)
    {
        SilentLog.i(SelfImageUploadActivity.TAG, "上传失败" + message);
        Intent fintent = new Intent();
        fintent.putExtra("key", key);
        fintent.putExtra("isSuccess", false);
        activity.setResult(9092, fintent);
        activity.finish();
    }
}
