/*
 * Wraps an AuthCallback so that each token, code or error is first forwarded to it and then clears
 * the authenticator's mActivity reference, releasing the activity once the flow ends with one of
 * those three results.
 */
package sdk.meizu.auth;

import android.os.RemoteException;

import sdk.meizu.auth.callback.AuthCallback;
import sdk.meizu.auth.callback.AuthCallbackDelegate;

class BaseAuthenticatorCallback extends AuthCallbackDelegate {
    final BaseAuthenticator authenticator;
    final AuthCallback callback;

    BaseAuthenticatorCallback(BaseAuthenticator authenticator, AuthCallback callback) {
        super(callback);
        this.authenticator = authenticator;
        this.callback = callback;
    }

    @Override
    public void onGetToken(OAuthToken token) throws RemoteException {
        this.callback.onGetToken(token);
        // The reference is cleared only after forwarding, so if the callback throws, mActivity
        // stays set.
        this.authenticator.mActivity = null;
    }

    @Override
    public void onError(OAuthError error) throws RemoteException {
        this.callback.onError(error);
        this.authenticator.mActivity = null;
    }

    @Override
    public void onGetCode(String code) throws RemoteException {
        this.callback.onGetCode(code);
        this.authenticator.mActivity = null;
    }
}
