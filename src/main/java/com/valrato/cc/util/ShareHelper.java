/*
 * Loads the title, text, target url and image into a share service through setContent. It then
 * either leaves the posting to the caller or opens the share board activity, and every entry point
 * ends in the same four setter calls.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.controller.UMSocialService;
import com.valrato.cc.activity.UMCustomeShareActivity;

/**
 * 分享内容设置：单个平台的内容，或者内容加上选择平台的分享面板
 */
public class ShareHelper {

    /**
     * Sets what is shared and opens the share board, where the user picks the platform.
     *
     * @param fromChart the share comes from a chart, which the board reports with its own events
     */
    public static void oneKeyShare(Activity activity, UMSocialService service, String url, String image,
                                   String title, String content, boolean fromChart) {
        // The content must be set before the board starts, because the board receives only the
        // service's descriptor and the origin as extras, not the content itself.
        setContent(service, title, content, url, image);
        Intent intent = new Intent(activity, UMCustomeShareActivity.class);
        intent.putExtra("descriptor", service.getDescriptor());
        intent.putExtra("from", fromChart ? "chart" : "web");
        activity.startActivity(intent);
    }

    /**
     * addWXPlatform, addWXCirclePlatform and addSinaShareContext all set the same four fields with
     * no platform-specific step. Mind the parameter order: these two take title, content, url and
     * image, while addSinaShareContext and oneKeyShare take url and image first.
     */
    public static void addWXPlatform(Context context, UMSocialService service, String title, String content,
                                     String url, String image) {
        setContent(service, title, content, url, image);
    }

    public static void addWXCirclePlatform(Context context, UMSocialService service, String title, String content,
                                           String url, String image) {
        setContent(service, title, content, url, image);
    }

    public static void addSinaShareContext(Context context, UMSocialService service, String url, String image,
                                           String title, String content) {
        setContent(service, title, content, url, image);
    }

    static void setContent(UMSocialService service, String title, String content, String url, String image) {
        service.setShareTitle(title);
        service.setShareContent(content);
        service.setTargetUrl(url);
        service.setShareImage(image);
    }
}
