/*
 * Chooses between the two OAuth response types and carries that choice across an Intent extra by
 * constant name; fromIntent reverses fillIntent and returns null when the stored name matches no
 * constant.
 */
package sdk.meizu.auth;

import android.util.Log;

public enum AuthType {
    AUTH_CODE("code"), IMPLICT("token");
    private static final java.lang.String PARAM_AUTH_TYPE = "auth_type";
    private static final String TAG = AuthType.class.getSimpleName();
    String mResponseType;

    private AuthType(String response_type) {
        mResponseType = response_type;
    }

    public String getResponseType() {
        return mResponseType;
    }

    public void fillIntent(android.content.Intent intent) {
        // The constant name is stored rather than the response type string, so fromIntent can
        // rebuild it with valueOf.
        intent.putExtra(PARAM_AUTH_TYPE, name());
    }

    public static AuthType fromIntent(android.content.Intent intent) {
        AuthType type = null;
        String name = intent.getStringExtra(PARAM_AUTH_TYPE);
        try {
            type = AuthType.valueOf(name);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return type;
    }
}
