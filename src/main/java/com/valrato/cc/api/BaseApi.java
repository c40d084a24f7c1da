/*
 * Sends GET and POST requests through one shared async HTTP client, resolving relative paths
 * against either the Java or the PHP base URL from ApiConfig. The instance request methods choose
 * the backend per path from SharedPreferences: a stored "1" selects PHP and anything else selects
 * Java. The static methods take that choice directly or default to Java, and responses go to the
 * given JSON handler.
 */
package com.valrato.cc.api;

import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrato.cc.util.LogUtil;

public class BaseApi {
    /**
     * One client instance is shared by every caller and every instance of this class.
     */
    private static  AsyncHttpClient client = new AsyncHttpClient();

    public void requestGet(SharedPreferences pref ,String url, RequestParams pt, ApiCallback callback) {
    	 // The url string as passed is the preference key, so a switch stored for "/a" does not
    	 // apply to "/a?x=1". An absent key reads as "0", which means Java.
    	 String javaSwitch = pref.getString(url, "0");
         if(javaSwitch.equals("0")){
             
             get(url, pt, callback,0);
         }else if(javaSwitch.equals("1")){
             get(url, pt, callback,1);
         }else{
        	 get(url, pt, callback,0);
         }
	}

	public void requestPost(SharedPreferences pref ,String url, RequestParams pt, ApiCallback callback) {
		
		  String javaSwitch = pref.getString(url, "0");
          if(javaSwitch.equals("0")){
              post(url, pt, callback,0);
          }else if(javaSwitch.equals("1")){
        	  post(url, pt, callback,1);
          }else{
        	  post(url, pt, callback,0);
          }
	}


    public static void get(String url, RequestParams pt, JsonHttpResponseHandler response) {
        LogUtil.debug("apiService", "JAVA "+resolveJavaUrl(url));
        client.get(resolveJavaUrl(url), pt, response);
    }
    
    /**
     * method 0 uses the Java base and 1 the PHP base; any other value sends nothing, and the
     * handler is never called.
     */
    public static void get(String url, RequestParams pt, JsonHttpResponseHandler response, int method) {
    	//差异地址分别判断
         if(method == 0){
             //新java接口        	 
        	 LogUtil.debug("apiService", "JAVA "+resolveJavaUrl(url));
             client.get(resolveJavaUrl(url), pt, response);
         }else if(method ==1){
             //旧php接口        	 
        	 LogUtil.debug("apiService", "PHP "+resolvePhpUrl(url) +pt.toString());
         	client.get(resolvePhpUrl(url), pt, response);
         }
    }
    
    public static void post(String url, RequestParams pt, JsonHttpResponseHandler response) {
        LogUtil.debug("apiService", "JAVA "+resolveJavaUrl(url));
        client.post(resolveJavaUrl(url), pt, response);
    }
    
    public static void post(String url, RequestParams pt, JsonHttpResponseHandler response, int method) {
    	//差异地址分别判断
         if(method == 0){
             //新java接口        	 
        	 LogUtil.debug("apiService", "JAVA "+resolveJavaUrl(url));
             client.post(resolveJavaUrl(url), pt, response);
         }else if(method ==1){
             //旧php接口        	 
        	 LogUtil.debug("apiService", "PHP "+resolvePhpUrl(url));
             client.post(resolvePhpUrl(url), pt, response);
         }
    }

    /**
     * Only paths starting with "/" get the base prefixed, and a full URL such as the WeChat
     * endpoint passes through unchanged. The log line shows the prefixed form either way.
     */
    private static String resolveJavaUrl(String url) {
    	LogUtil.info("CCClient",ApiConfig.apiBase + url);
        return url.startsWith("/") ? ApiConfig.apiBase + url : url;
    }
    /**
     * Same rule with phpBase: "/user/info" becomes phpBase + "/user/info".
     */
    private static String resolvePhpUrl(String url) {
    	LogUtil.info("CCClient", ApiConfig.phpBase + url);
        return url.startsWith("/") ? ApiConfig.phpBase + url : url;
    }
}
