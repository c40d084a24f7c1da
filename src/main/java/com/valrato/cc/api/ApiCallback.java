/*
 * Turns JSON responses from the async HTTP client into three outcomes that subclasses implement:
 * success, check and fail. onSuccess reads the reply's "error" code and "message" text to pick
 * one. Connection failures and JSON read errors all route to fail with a fixed message, so
 * subclasses see network, parse and server errors through the same method.
 */
package com.valrato.cc.api;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback extends JsonHttpResponseHandler {
	
    /**
     * 根据ErrorCode 判断返回结果.
     *
     * @param statusCode HTTP状态码
     * @param headers    响应头
     * @param r          服务端响应内容
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject r) {// 成功响应
        try {
        	// A reply without an "error" key goes straight to success.
        	if (r.has("error")) { 
 	            int error = r.getInt("error");
 	            // 错误码为 0 或 3 时按成功处理
 	            if (error == 0 || error == 3) {
 					Log.i(ApiCallback.class.getSimpleName(), "SUCCESS");
	               success(r);// 成功。
	            } else {// 错误的情况下，进行check或是fail
	                // getString throws if "message" is absent; that lands in the catch below,
	                // which calls fail with the generic system-error text.
	                String em = r.getString("message");
	                // Example: {"error":2,"message":"1"} calls check("1"), while
	                // {"error":2,"message":"bad"} calls fail("bad").
	                if (em.equals("0")) {
	                    check("0");
	                } else if (em.equals("1")) {
	                    check("1");
	                } else {// 其他状态码的情况进行失败处理
	                    fail(em);
	                }
					// Logged after the callback has run, and only for error replies.
					Log.i(ApiCallback.class.getSimpleName(), r.toString());
				}
            } else {// 未设置错误码的情况下，按成功处理

            	success(r);// 成功。
            }
        } catch (JSONException e) {
            fail("系统错误,请稍后再试.");
            Log.e(ApiCallback.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * 有回复但是错误的情况下的处理
     *
     * @param errMessage 错误原因
     */
    public abstract void fail(String errMessage);
    
    /**
     * 业务逻辑正常操作
     *
     * @param r
     */
    public abstract void success(JSONObject r);

    /**
     * 服务端 message 为 "0" 或 "1" 时回调，由子类处理
     *
     * @param em
     */
    public abstract void check(String em);

    /**
     * Failure连接错误，连接失败
     */
    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        // The parent handler runs first, then fail is called, so subclasses always get a message
        // for a connection failure.
        super.onFailure(i, headers, s, throwable);
        fail("请检查网络后再试.");
        Log.e(ApiCallback.class.getSimpleName(), throwable.getMessage(), throwable);
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONArray jsonArray) {
        super.onFailure(i, headers, throwable, jsonArray);
        fail("请检查网络后再试.");
        Log.e(ApiCallback.class.getSimpleName(), throwable.getMessage(), throwable);
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        fail("请检查网络后再试.");
        Log.e(ApiCallback.class.getSimpleName(), throwable.getMessage(), throwable);
    }

    /**
     * Not one of the overridden library signatures. It gives the same network message and logs s
     * together with the exception text.
     */
    public void onFailure(Throwable throwable, String s) {
        fail("请检查网络后再试.");
        Log.e(ApiCallback.class.getSimpleName(), s + ":" + throwable.getMessage(), throwable);
    }
}
