package sdk.meizu.auth;

import android.app.Activity;

/**
 * Phone-maker account sign-in SDK stand-in: the application's client id and redirect address, and
 * the screen a sign-in runs for.
 */
public class BaseAuthenticator {
    final String clientId;
    final String redirectUri;
    Activity mActivity;

    BaseAuthenticator(String clientId, String redirectUri) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }
}
