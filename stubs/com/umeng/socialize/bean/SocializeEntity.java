package com.umeng.socialize.bean;

/**
 * Social share/sign-in service stand-in: one post as the service sent it, handed to the post
 * listener with the result code.
 */
public class SocializeEntity {
    public final String descriptor;
    public final SHARE_MEDIA platform;
    public final String title;
    public final String content;
    public final String targetUrl;
    public final String image;

    public SocializeEntity(String descriptor, SHARE_MEDIA platform, String title, String content,
                           String targetUrl, String image) {
        this.descriptor = descriptor;
        this.platform = platform;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.image = image;
    }
}
