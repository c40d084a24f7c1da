package sdk.meizu.auth;

import java.util.HashMap;

import sdk.meizu.auth.exception.ResponseParseException;

/**
 * Phone-maker account sign-in SDK stand-in: the token a sign-in gives, read from the redirect's
 * parameters.
 */
public class OAuthToken {
    private final String accessToken;
    private final String openId;

    private OAuthToken(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public static OAuthToken fromDataMap(HashMap<String, String> data) throws ResponseParseException {
        String accessToken = data.get("access_token");
        String openId = data.get("open_id");
        if (accessToken == null || openId == null) {
            throw new ResponseParseException("access_token or open_id missing");
        }
        return new OAuthToken(accessToken, openId);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
