/*
 * Applies a like or unlike reply to WebActivity. A praise value of 1 shows the liked icon and puts
 * true into the result intent, while any other value shows the plain icon and puts false. The
 * result is then set with code 10002 and the server's msg is shown as a toast.
 */
package com.valrato.cc.activity;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import org.json.JSONException;
import org.json.JSONObject;

class WebPraiseCallback extends ApiCallback {
    final WebActivity activity;

    WebPraiseCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject data) {
        try {
            // This is read first, so a reply without msg throws before any state changes, and only
            // the log line below runs.
            String msg = data.getString("msg");

            if (data.getInt("praise") == 1) {
                activity.resultIntent.putExtra("praise", true);
                activity.likeButton.setImageResource(R.drawable.information_liked);

            } else {
                activity.resultIntent.putExtra("praise", false);
                activity.likeButton.setImageResource(R.drawable.information_like);
            }
            activity.setResult(10002, activity.resultIntent);

            ToastUtils.show(activity, msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SilentLog.d("HomeNews", "点赞 " + data.toString());
    }

    @Override
    public void fail(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void check(String error) {

    }
}
