package io.rong.imlib.model;

/**
 * Chat cloud stand-in: one member of a chat room.
 */
public class ChatRoomMemberInfo {
    /**
     * SDK's also has getJoinTime.
     */
    private final String userId;

    public ChatRoomMemberInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
