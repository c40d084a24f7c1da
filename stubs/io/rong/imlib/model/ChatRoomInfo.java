package io.rong.imlib.model;

import java.util.List;

/**
 * Chat cloud stand-in: a chat room's members as the relay lists them.
 */
public class ChatRoomInfo {
    public enum ChatRoomMemberOrder {
        RC_CHAT_ROOM_MEMBER_ASC, RC_CHAT_ROOM_MEMBER_DESC
    }

    /**
     * The SDK's adds getChatRoomId and getTotalMemberCount.
     */
    private final List<ChatRoomMemberInfo> memberInfo;

    public ChatRoomInfo(List<ChatRoomMemberInfo> memberInfo) {
        this.memberInfo = memberInfo;
    }

    public List<ChatRoomMemberInfo> getMemberInfo() {
        return memberInfo;
    }
}
