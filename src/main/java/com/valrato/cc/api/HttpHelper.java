/*
 * Blocking HTTP helpers built on Apache HttpClient: getUrl fetches a page as text and postUrl
 * sends form-encoded fields. Each call creates its own DefaultHttpClient and blocks the calling
 * thread until the server replies, so these belong off the Android main thread. getUrl absorbs
 * every error into an empty result. postUrl lets I/O errors propagate and returns null for replies
 * other than 200.
 */
package com.valrato.cc.api;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络层封装.
 */
public class HttpHelper {

    /**
     * GET请求该地址,返回HTTP请求的文本字符.
     *
     * @param url 需要请求的url
     * @return 请求到的文本信息,失败时为空字符串
     * @throws IOException
     */
    public static String getUrl(String url) throws IOException {
        HttpResponse response;
        String ret = "";
        try {
            Log.d("CC_HTTP", "url is " + url);
            // HttpGet throws IllegalArgumentException for a malformed url; the catch below turns
            // that into the empty result as well.
            HttpGet get = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            response = httpClient.execute(get);
            // Only status 200 counts; any other status reaching here, such as 204, returns "".
            if (response.getStatusLine().getStatusCode() == 200) {
                ret = EntityUtils.toString(response.getEntity());
            } else {
                Log.d("CC_HTTP", "status code is " + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            Log.d("CC_HTTP", "status code is " + e.toString());
        }
        return ret;
    }

    /**
     * 以UTF-8编码POST到指定的url地址.
     *
     * @param url     需要post到的url地址
     * @param nameval post的键值对
     * @return 请求到的文本信息
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String postUrl(String url, Map<String, String> nameval) throws ClientProtocolException, IOException {
        return postUrl(url, nameval, "UTF-8");
    }

    /**
     * POST到指定的url地址,并指定post编码类型.
     *
     * @param url     需要post到的url地址
     * @param nameval post的键值对
     * @param CODING  编码格式
     * @return 请求到的文本信息,状态码不是200时为null
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String postUrl(String url, Map<String, String> nameval, String CODING) throws ClientProtocolException,
            IOException {
        // Each map entry becomes one form field, and the map's iteration order decides the field
        // order.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Set<Entry<String, String>> entrys = nameval.entrySet();
        for (Entry<String, String> entry : entrys) {
            nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        HttpPost httpost = new HttpPost(url);
        // The charset governs percent-encoding of names and values; with UTF-8, a value "é" is
        // sent as %C3%A9.
        UrlEncodedFormEntity myentity = new UrlEncodedFormEntity(nvps, CODING);
        httpost.setEntity(myentity);
        DefaultHttpClient client = new DefaultHttpClient();
        // Both the connect and the read timeout are 10000 ms, so an unresponsive server ends the
        // call after about 10 seconds with an exception rather than a null.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
        HttpResponse response2 = client.execute(httpost);
        if (response2.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return EntityUtils.toString(response2.getEntity());
        }
        // Any status other than 200 yields null rather than the body.
        return null;
    }
}
