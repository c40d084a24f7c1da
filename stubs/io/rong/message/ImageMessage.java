package io.rong.message;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat cloud stand-in: an image message as it arrives from the relay (its address and extra).
 */
public class ImageMessage extends MessageContent {
    /**
     * There are no getters here; the SDK's offers getRemoteUri, getThumUri and getExtra.
     */
    private final String remoteUri;
    private final String extra;

    public ImageMessage(JSONObject json) {
        remoteUri = json.optString("imageUri", null);
        extra = json.optString("extra", null);
    }

    @Override
    public String getObjectName() {
        return "RC:ImgMsg";
    }

    @Override
    public JSONObject encode() throws JSONException {
        return new JSONObject().put("imageUri", remoteUri).put("extra", extra);
    }
}
