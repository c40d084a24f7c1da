/*
 * Rebuilds OAuthError objects from a Parcel by reading a string map into an insertion-ordered map
 * and passing it to OAuthError's map constructor; newArray supplies typed arrays.
 */
package sdk.meizu.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

final class OAuthErrorCreator implements Parcelable.Creator<OAuthError> {
    OAuthErrorCreator() {
    }

    @Override
    public OAuthError createFromParcel(Parcel in) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        in.readMap(dataMap, OAuthError.class.getClassLoader());
        return new OAuthError(dataMap);
    }

    @Override
    public OAuthError[] newArray(int size) {
        return new OAuthError[size];
    }
}
