package io.rong.imlib.model;

import org.json.JSONObject;

/**
 * Chat cloud stand-in: a conversation in this user's list, with its latest message and unread
 * count as the relay keeps them.
 */
public class Conversation {
    public enum ConversationType {
        /**
         * The SDK's type also has GROUP, DISCUSSION, SYSTEM and more; only these two exist here.
         */
        PRIVATE, CHATROOM
    }

    private final JSONObject json;
    private final Message latest;

    public Conversation(JSONObject json) {
        this.json = json;
        JSONObject message = json.optJSONObject("latest");
        this.latest = message == null ? null : new Message(message);
    }

    public ConversationType getConversationType() {
        return ConversationType.valueOf(json.optString("type"));
    }

    public String getTargetId() {
        return json.optString("targetId");
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public int getUnreadMessageCount() {
        return json.optInt("unread");
    }

    public long getSentTime() {
        return json.optLong("sentTime");
    }
}
