package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Social share/sign-in service stand-in. No platform client is on this host, so the service does
 * what the client would answer: a sign-in gives the device's own account on that platform (a uid
 * kept in the app's preferences, a fresh access token each time), the profile request gives that
 * account back, and a post is reported sent (code 200) with the content set before it. Every
 * answer comes on the main thread after the call returns, as the platform's would.
 */
public class UMSocialService {
    private final String descriptor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, String[]> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private final Map<SHARE_MEDIA, String> webSites = new EnumMap<>(SHARE_MEDIA.class);
    private SocializeConfig config = new SocializeConfig();
    private String title;
    private String content;
    private String targetUrl;
    private String image;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setGlobalConfig(SocializeConfig config) {
        this.config = config;
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(String image) {
        this.image = image;
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
        webSites.put(platform, url);
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("social_accounts", Context.MODE_PRIVATE);
        String uid = prefs.getString(platform.name(), null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (long) (Math.random() * 8999999999L));
            prefs.edit().putString(platform.name(), uid).commit();
        }
        final String[] account = {uid, UUID.randomUUID().toString().replace("-", "")};
        accounts.put(platform, account);
        // The listener only ever gets onStart and onComplete here; onError and onCancel, which the
        // SDK calls when sign-in fails or the user backs out, are never called.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Bundle value = new Bundle();
                value.putString("uid", account[0]);
                value.putString("access_token", account[1]);
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        final String[] account = accounts.get(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                if (account == null) {
                    listener.onComplete(40000, null);
                    return;
                }
                Map<String, Object> info = new HashMap<>();
                info.put("uid", account[0]);
                info.put("access_token", account[1]);
                // screen_name is made from the uid here, where the SDK gives the account's display
                // name from the platform.
                info.put("screen_name", "u" + account[0]);
                listener.onComplete(200, info);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        String url = targetUrl != null ? targetUrl : webSites.get(platform);
        final SocializeEntity entity = new SocializeEntity(descriptor, platform, title, content, url, image);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, platform == null ? 40000 : 200, entity);
            }
        });
    }
}
