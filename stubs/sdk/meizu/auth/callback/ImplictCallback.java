package sdk.meizu.auth.callback;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

/**
 * Phone-maker account sign-in SDK stand-in: the callback of a token (implicit) sign-in, which
 * never receives a code.
 */
public abstract class ImplictCallback implements AuthCallback {

    @Override
    public abstract void onGetToken(OAuthToken token);

    @Override
    public abstract void onError(OAuthError error);

    @Override
    public void onGetCode(String code) {
    }
}
