package sdk.meizu.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.UUID;

import sdk.meizu.auth.callback.ImplictCallback;

/**
 * Phone-maker account sign-in SDK stand-in. The maker's account app is not on this host, so the
 * sign-in answers as that app would for the device's own account: the redirect address with the
 * token in its fragment (a fresh access token, the account's open id kept in the app's
 * preferences), read by ImplictAuthResponse and handed to the callback on the main thread.
 */
public class MzAuthenticator extends BaseAuthenticator {
    private static final String TAG = MzAuthenticator.class.getSimpleName();

    public MzAuthenticator(String clientId, String redirectUri) {
        super(clientId, redirectUri);
    }

    /**
     * No sign-in screen is started and the activity is only stored, unlike the SDK, which sends
     * the user to the account app or its sign-in page; the scope is copied into the redirect as
     * given, and expires_in is always 7776000.
     */
    public void requestImplictAuth(Activity activity, final String scope, ImplictCallback callback) {
        mActivity = activity;
        final BaseAuthenticatorCallback result = new BaseAuthenticatorCallback(this, callback);
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences("flyme_account", Context.MODE_PRIVATE);
        String openId = prefs.getString("open_id", null);
        if (openId == null) {
            // The open id is made up on the first sign-in and kept per app install, so clearing
            // the app's data gives a new one; the SDK receives the open id from the account's
            // sign-in instead.
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", openId).commit();
        }
        final String redirect = redirectUri + "#access_token=" + UUID.randomUUID().toString().replace("-", "")
                + "&token_type=bearer&expires_in=7776000&scope=" + scope + "&open_id=" + openId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ImplictAuthResponse response = new ImplictAuthResponse(redirect);
                try {
                    if (response.isSuccess()) {
                        result.onGetToken(response.getToken());
                    } else {
                        result.onError(response.getError());
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "callback", e);
                }
            }
        });
    }
}
