package sdk.meizu.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

/**
 * Phone-maker account sign-in SDK stand-in: a refused or failed sign-in ("error" and
 * "error_description", as the redirect carries them).
 */
public class OAuthError implements Parcelable {
    public static final Parcelable.Creator<OAuthError> CREATOR = new OAuthErrorCreator();
    private final LinkedHashMap<String, String> data;

    public OAuthError(String error, String description) {
        data = new LinkedHashMap<>();
        data.put("error", error);
        data.put("error_description", description);
    }

    public OAuthError(LinkedHashMap<String, String> data) {
        this.data = data;
    }

    public static OAuthError fromUri(Uri uri) {
        return new OAuthError(uri.getQueryParameter("error"), uri.getQueryParameter("error_description"));
    }

    public String getError() {
        return data.get("error");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeMap(data);
    }
}
