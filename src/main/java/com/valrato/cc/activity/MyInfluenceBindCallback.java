package com.valrato.cc.activity;

import android.text.TextUtils;
import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去绑定页面的回调处理
 */
class MyInfluenceBindCallback extends ApiCallback {
    final MyInfluenceActivity activity;

    MyInfluenceBindCallback(MyInfluenceActivity myInfluenceActivity) {
        this.activity = myInfluenceActivity;
    }

    /**
     * If none of mobile, weibo or weixin is bound, opens the bind screen. If any is bound, opens
     * the medals page and marks the user as bound.
     */
    @Override
    public void success(JSONObject data) {
        Log.d("bind", data.toString());
        try {
            JSONObject jsonObject = data.getJSONObject("list");
            // 是否绑定过手机，微博，微信
            String mobile = jsonObject.getString("mobile");
            String weibo = jsonObject.getString("weibo");
            String weixin = jsonObject.getString("weixin");
            if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(weibo)
                    && TextUtils.isEmpty(weixin)) {
                // 去绑定，弹出绑定页面
                ActivityTransitions.startActivityBottmoToTop(this.activity,
                        BindMbOrUnActivity.class);
            } else {
                // 去查看勋章
                this.activity.api().go(
                        this.activity,
                        "/p_engine/apph5/validate_first.php?id="
                                + AppConfig.getUserId() + "&menu=none", "我的勋章");
                // Set to "true" even when only weibo or weixin is bound.
                this.activity.setUserBindMobile("true");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both branches and after a parse error, so the dialog always closes on
        // success.
        this.activity.dismissDialog();
    }

    @Override
    public void check(String errorCode) {

    }

    @Override
    public void fail(String message) {
        // 提示错误信息
        ToastUtils.show(this.activity, message);
        this.activity.dismissDialog();
    }
}
