/*
 * Parses an implicit-grant redirect string into either a token or an error. The constructor takes
 * everything after the first '#' as fragment parameters. If those contain access_token, the pairs
 * become an OAuthToken; otherwise the error and error_description pairs become an OAuthError. With
 * no fragment, it reads the error from the whole string as a URI instead. isSuccess reports
 * whether a token was produced.
 */
package sdk.meizu.auth;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;

import sdk.meizu.auth.exception.ResponseParseException;

public class ImplictAuthResponse {
    private static final String TAG = ImplictAuthResponse.class.getSimpleName();
    private OAuthError mError;
    private OAuthToken mToken;

    public ImplictAuthResponse(String response) {
        String responseParams = null;
        if (response != null) {
            int index = response.indexOf(35) + 1;
            if (index > 0 && index < response.length()) {
                responseParams = response.substring(index);
            }
        }
        if (!TextUtils.isEmpty(responseParams)) {
            // A fragment without access_token is read as an error response.
            if (responseParams.contains("access_token")) {
                try {
                    this.mToken = OAuthToken.fromDataMap(splitResponseParams(responseParams));
                } catch (Exception e) {
                    Log.e(TAG, "ImplictAuthResponse parse:" + e.getMessage());
                    this.mError = new OAuthError("response_error", e.getMessage());
                }
            } else {
                try {
                    HashMap<String, String> dataMap = splitResponseParams(responseParams);
                    String error = dataMap.get("error");
                    this.mError = new OAuthError(error != null ? error : "response_error", dataMap.get("error_description"));
                } catch (Exception e) {
                    Log.e(TAG, "ImplictAuthResponse parse:" + e.getMessage());
                    this.mError = new OAuthError("response_error", e.getMessage());
                }
            }
        } else {
            this.mError = OAuthError.fromUri(Uri.parse(response));
        }
    }

    private HashMap<String, String> splitResponseParams(String response) throws ResponseParseException {
        HashMap<String, String> dataMap = new LinkedHashMap<>();
        for (String keyValuePairStr : response.split("&")) {
            // A pair with no '=' gives mpos -1, so substring throws and the caller turns that into
            // an error; a later duplicate key overwrites the earlier one.
            int mpos = keyValuePairStr.indexOf("=");
            dataMap.put(keyValuePairStr.substring(0, mpos), keyValuePairStr.substring(mpos + 1));
        }
        return dataMap;
    }

    public OAuthToken getToken() {
        return this.mToken;
    }

    public OAuthError getError() {
        return this.mError;
    }

    public boolean isSuccess() {
        return this.mToken != null;
    }
}
