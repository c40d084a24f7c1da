package com.umeng.socialize.bean;

/**
 * Social share/sign-in service stand-in: the platforms the app shares to or signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
