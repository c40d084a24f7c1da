package com.umeng.socialize.sso;

/**
 * Social share/sign-in service stand-in: the Weibo single-sign-on handler.
 */
public class SinaSsoHandler extends UMSsoHandler {
    static final int REQUEST_CODE = 5650;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
