package sdk.meizu.auth.callback;

import android.os.RemoteException;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

/**
 * Phone-maker account sign-in SDK stand-in: receives the outcome of a sign-in.
 */
public interface AuthCallback {
    void onGetToken(OAuthToken token) throws RemoteException;

    void onError(OAuthError error) throws RemoteException;

    void onGetCode(String code) throws RemoteException;
}
