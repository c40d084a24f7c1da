package sdk.meizu.auth.callback;

import android.os.RemoteException;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

/**
 * Phone-maker account sign-in SDK stand-in: passes each outcome on to another callback.
 */
public class AuthCallbackDelegate implements AuthCallback {
    private final AuthCallback target;

    public AuthCallbackDelegate(AuthCallback target) {
        this.target = target;
    }

    @Override
    public void onGetToken(OAuthToken token) throws RemoteException {
        target.onGetToken(token);
    }

    @Override
    public void onError(OAuthError error) throws RemoteException {
        target.onError(error);
    }

    @Override
    public void onGetCode(String code) throws RemoteException {
        target.onGetCode(code);
    }
}
