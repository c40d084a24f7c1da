package io.rong.message;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat cloud stand-in: a text message with an optional extra string (the app puts JSON there).
 */
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    /**
     * The SDK's TextMessage decodes from encoded bytes; this one reads the relay's JSON object.
     */
    public TextMessage(JSONObject json) {
        content = json.optString("content", null);
        extra = json.optString("extra", null);
    }

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getObjectName() {
        return "RC:TxtMsg";
    }

    @Override
    public JSONObject encode() throws JSONException {
        return new JSONObject().put("content", content).put("extra", extra);
    }
}
