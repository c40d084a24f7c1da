/*
 * Reports the app version name and the distribution channel by handing the context to DeviceUtil
 * and ChannelUtils.
 */
package com.valrato.cc.astro;

import android.content.Context;

import com.valrato.cc.cache.ChannelUtils;
import com.valrato.cc.util.DeviceUtil;

/**
 * 上报统计和长连接时带的应用版本与渠道
 */
public class AppInfo {

    public static String getVersion(Context context) {
        return DeviceUtil.getAppVersionName(context);
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context);
    }
}
