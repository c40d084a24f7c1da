/*
 * Mutable data holder describing a room entry: staff identity and icon, session and room ids, a
 * person count, a ticket and a nested RoomUserAsk. It only stores what callers set through its
 * setters and prints it in toString. No field is checked or derived.
 */
package com.valrato.cc.model;

public class EnterRoom {

    private String staffId;// 专家id
    private String sessionId;// 记录id
    private String roomId;// 房间id
    private String staffName;// 专家户名
    private String staffIcon;// 专家头像
    /**
     * The count is kept as text, so callers must parse it before any arithmetic, and null or
     * non-numeric values pass through unchanged.
     */
    private String roomPerson;// 房间人数
    private String ticket;//票

    /**
     * Held by reference; toString embeds it through string concatenation, so it prints as null
     * when unset.
     */
    private RoomUserAsk roomUserAsk;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffIcon() {
        return staffIcon;
    }

    public void setStaffIcon(String staffIcon) {
        this.staffIcon = staffIcon;
    }

    public String getRoomPerson() {
        return roomPerson;
    }

    public void setRoomPerson(String roomPerson) {
        this.roomPerson = roomPerson;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public RoomUserAsk getRoomUserAsk() {
        return roomUserAsk;
    }

    public void setRoomUserAsk(RoomUserAsk roomUserAsk) {
        this.roomUserAsk = roomUserAsk;
    }

    /**
     * Each String field is wrapped in single quotes, so an empty value shows as '' while an unset
     * one shows as 'null'.
     */
    @Override
    public String toString() {
        return "EnterRoom{" +
                "staffId='" + staffId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", staffName='" + staffName + '\'' +
                ", staffIcon='" + staffIcon + '\'' +
                ", roomPerson='" + roomPerson + '\'' +
                ", ticket='" + ticket + '\'' +
                ", roomUserAsk=" + roomUserAsk +
                '}';
    }
}
