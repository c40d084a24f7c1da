/*
 * Receives the result of the Meizu OAuth implicit flow for GuidActivityNew. An error is shown in a
 * short toast. A token's access token and open id are sent to userFlymeLogin, and
 * FlymeLoginCallback handles the reply.
 */
package com.valrato.cc.activity;

import android.widget.Toast;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;
import sdk.meizu.auth.callback.ImplictCallback;

class FlymeAuthCallback extends ImplictCallback {
    final GuidActivityNew activity;

    FlymeAuthCallback(GuidActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onError(OAuthError OAuthError) {
        Toast.makeText(this.activity, "OAuthError: " + OAuthError.getError(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetToken(OAuthToken OAuthToken) {
        activity.api().userFlymeLogin(OAuthToken.getAccessToken(), OAuthToken.getOpenId(), new FlymeLoginCallback(this));
    }
}
