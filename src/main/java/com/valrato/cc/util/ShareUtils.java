/*
 * Posts content straight to one chosen platform without the share board. The service comes from
 * the factory under a fixed descriptor and is filled through ShareHelper.setContent.
 */
package com.valrato.cc.util;

import android.app.Activity;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 直接分享到指定平台
 */
public class ShareUtils {

    /**
     * @param image an image address or a local file path
     */
    public static void postShare(Activity activity, String title, String content, String url, String image,
                                 SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        ShareHelper.setContent(service, title, content, url, image);
        // The listener receives the result of the post from the share library.
        service.postShare(activity, platform, listener);
    }

    /** 分享用图片的地址 */
    public static String getImageShareUrl(String name) {
        // The name is appended as given, with no encoding.
        return "http://cdn.example/" + name;
    }
}
