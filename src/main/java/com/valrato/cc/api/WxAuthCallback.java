/*
 * Second step of a WeChat login. It takes the token response, reads access_token and openid, and
 * uses them to request the user's profile from WeChat's userinfo endpoint, passing that reply to
 * the handler given at construction. A response missing either field is logged, and the chain
 * stops there.
 */
package com.valrato.cc.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrato.cc.util.SilentLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WxAuthCallback extends JsonHttpResponseHandler {
	final ApiClient		owner;
	final JsonHttpResponseHandler	userInfoHandler;

	WxAuthCallback(ApiClient owner , JsonHttpResponseHandler userInfoHandler) {
		this.owner = owner;
		this.userInfoHandler = userInfoHandler;
	}

	@Override
	public void onSuccess(int arg0 , Header[] headers , JSONObject response) {
		if (response != null) {
			try {
				String at = response.getString("access_token");
				String oi = response.getString("openid");
				RequestParams pt = new RequestParams();
				pt.put("access_token", at);
				pt.put("openid", oi);
				// The full URL does not start with "/", so BaseApi sends it unchanged; method 0
				// only picks the "JAVA" log label here.
				BaseApi.get("https://api.weixin.qq.com/sns/userinfo", pt, userInfoHandler ,0);// 拿微信用户信息
			} catch (JSONException e) {
				SilentLog.error(ApiCallback.class.getSimpleName() , e.getMessage() , e);
			}
		}
	}

}
