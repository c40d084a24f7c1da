/*
 * Holds one conversation entry. Every field is public and also has a getter and setter pair that
 * only reads or assigns it, so callers may use either with the same effect. Numbers start at 0,
 * strings at null and tLove at false. toString lists all fourteen fields on one line.
 */
package com.valrato.cc.model;

public class ChatRecord {
    public int id;
    public String msgId; // 消息ID
    public String threadId;//帖子ID
    public String lastMessage; //消息
    /**
     * This is a plain int with no bounds; setUnRead stores negative or huge values unchanged.
     */
    public int unRead; //未读数量
    /**
     * Stored as a long, and this class fixes no unit or epoch for it.
     */
    public long lastTime;//最近聊天时间
    public String threadName;
    public String threadUrl;
    /**
     * lastMsgId and msgId are independent strings; neither setter updates the other.
     */
    public String lastMsgId;
    public String fromId;
    /**
     * This is a separate field from data_type below despite carrying the same comment; each has
     * its own accessors, and nothing here keeps the two in step.
     */
    public String groupType; // 消息类型
    public String imageUrl;
    public String data_type; //消息类型
    public boolean tLove = false; //主题是否赞过

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public boolean istLove() {
        return tLove;
    }

    public void settLove(boolean tLove) {
        this.tLove = tLove;
    }

    public int getId() {
        return id;
    }

    /**
     * Prints the fields in an order different from their declaration, starting with id and tLove.
     */
    @Override
    public String toString() {
        return "ChatRecord [id=" + id + ", tLove=" + tLove + ", imageUrl=" + imageUrl + ", data_type=" + data_type + ", threadId=" + threadId + ", lastMessage=" + lastMessage + ", unRead=" + unRead + ", lastTime=" + lastTime
                + ", threadName=" + threadName + ", threadUrl=" + threadUrl + ", lastMsgId=" + lastMsgId + ", fromId=" + fromId + ", groupType=" + groupType + ", msgId=" + msgId + "]";
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getThreadUrl() {
        return threadUrl;
    }

    public void setThreadUrl(String threadUrl) {
        this.threadUrl = threadUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
