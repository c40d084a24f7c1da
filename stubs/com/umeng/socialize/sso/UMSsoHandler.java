package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Social share/sign-in service stand-in: a single-sign-on handler, found again by its request code
 * when the sign-in screen answers.
 */
public abstract class UMSsoHandler {

    public abstract int getRequestCode();

    /** Hands the sign-in screen's answer on; the stand-in signs in without a screen, so nothing comes here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
