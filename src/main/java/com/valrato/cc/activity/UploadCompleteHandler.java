/*
 * Finishes a Qiniu upload started from SelfImageUploadActivity. A null or non-OK ResponseInfo
 * closes the dialog and ends the activity without a result. Otherwise the returned key is cut at
 * its first dot, and the activity's imageType decides which result code, if any, carries that
 * shortened key to the caller.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.valrato.cc.util.SilentLog;

import org.json.JSONObject;

class UploadCompleteHandler implements UpCompletionHandler
{
    final SelfImageUploadActivity activity;
    /**
     * This is the bitmap that was uploaded, and it appears only in the log line of the normal
     * case.
     */
    final Bitmap                  bitmap;

    UploadCompleteHandler(SelfImageUploadActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override public void complete(final String key, ResponseInfo info, JSONObject response)
    {
        if (info == null || !info.isOK())
        {
            SilentLog.i(SelfImageUploadActivity.TAG, "七牛上传失败" + info);
            activity.dismissDialog();
            activity.finish();
            return;
        }
        // For example, the key a1.b2.jpg gives the subKey a1. A key with no dot makes indexOf
        // return -1, and substring then throws.
        String subKey = key.substring(0, key.indexOf("."));
        SilentLog.i(SelfImageUploadActivity.TAG, "七牛的key" + subKey);
        switch (activity.imageType)
        {
            // normal finishes without closing the dialog or setting a result, so the caller
            // receives no key.
            case "normal":
                SilentLog.i("ttt", "七牛上传完毕photo--" + bitmap + "subKey--" + subKey);
                activity.finish();
                break;
            // selfItem returns code 3032 and DocPhoto returns code 8032, each with only the key
            // extra.
            case "selfItem":
                Intent intent = new Intent();
                intent.putExtra("key", subKey);

                activity.dismissDialog();

                activity.setResult(3032, intent);
                activity.finish();
                break;
            case "DocPhoto":
                Intent docIntent = new Intent();
                docIntent.putExtra("key", subKey);
                activity.dismissDialog();
                activity.setResult(8032, docIntent);
                activity.finish();
                break;
            // Any other imageType returns code 9092 with isSuccess true, which are the code and
            // extras that HeadUploadCallback also sends.
            default:
                Intent fintent = new Intent();
                fintent.putExtra("key", subKey);
                fintent.putExtra("isSuccess", true);
                activity.dismissDialog();
                activity.setResult(9092, fintent);
                activity.finish();
                break;
        }
    }
}
