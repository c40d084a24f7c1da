package io.rong.imlib.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat cloud stand-in: the body of a message. Each kind names itself with an object name and
 * travels through the relay as JSON.
 */
public abstract class MessageContent {
    private static final String TEXT = "RC:TxtMsg";
    private static final String IMAGE = "RC:ImgMsg";

    public abstract String getObjectName();

    public abstract JSONObject encode() throws JSONException;

    /** Rebuilds a body from its object name and JSON; kinds this client does not know give null. */
    public static MessageContent decode(String objectName, JSONObject json) {
        if (json == null) {
            return null;
        }
        if (TEXT.equals(objectName)) {
            return new io.rong.message.TextMessage(json);
        }
        if (IMAGE.equals(objectName)) {
            return new io.rong.message.ImageMessage(json);
        }
        // Unknown kinds give null here, where the SDK decodes unregistered types as
        // UnknownMessage.
        return null;
    }
}
