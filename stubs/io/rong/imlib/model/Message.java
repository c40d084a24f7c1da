package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat cloud stand-in: one message of a conversation as this user holds it (its own copy, with the
 * id it has in this user's store). Parcelable through its relay JSON, so it rides in an Intent.
 */
public class Message implements Parcelable {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    private final JSONObject json;
    private final MessageContent content;

    /**
     * The SDK builds a message with Message.obtain(targetId, type, content); this one is built
     * only from the relay's JSON.
     */
    public Message(JSONObject json) {
        this.json = json;
        this.content = MessageContent.decode(json.optString("objectName"), json.optJSONObject("content"));
    }

    public Conversation.ConversationType getConversationType() {
        return Conversation.ConversationType.valueOf(json.optString("type"));
    }

    public String getTargetId() {
        return json.optString("targetId");
    }

    public int getMessageId() {
        return json.optInt("id");
    }

    public String getSenderUserId() {
        return json.optString("senderUserId");
    }

    public MessageDirection getMessageDirection() {
        // An absent direction makes valueOf throw here, where the SDK's getter returns its field.
        return MessageDirection.valueOf(json.optString("direction"));
    }

    public long getSentTime() {
        return json.optLong("sentTime");
    }

    public long getReceivedTime() {
        return json.optLong("receivedTime");
    }

    public String getObjectName() {
        return json.optString("objectName");
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            try {
                return new Message(new JSONObject(source.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
