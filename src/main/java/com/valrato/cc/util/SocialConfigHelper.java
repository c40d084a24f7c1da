/*
 * Builds a new SocializeConfig on each call, with SinaSsoHandler as its single sign-on handler,
 * and makes no other setting.
 */
package com.valrato.cc.util;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.SinaSsoHandler;

/**
 * 分享服务的统一设置
 */
public class SocialConfigHelper {

    /** 新浪微博走客户端授权 */
    public static SocializeConfig getSocialConfig(Context context) {
        SocializeConfig config = new SocializeConfig();
        config.setSsoHandler(new SinaSsoHandler());
        return config;
    }
}
