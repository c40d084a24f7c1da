/*
 * A plain bean for one live room in the room list, filled through its setters. Every field, counts
 * included, is a String, so values keep the form in which they were set.
 */
package com.valrato.cc.model;

/**
 * 直播间列表中的一个房间
 */
public class ChatRoom {
    /**
     * The record id of the entry, a separate field from roomId.
     */
    private String id;
    private String staffId;// 主播id
    /**
     * Kept as text; no value is interpreted in this class.
     */
    private String status;
    /**
     * All three time fields are strings and are never parsed here.
     */
    private String createdTime;
    private String roomName;// 房间名
    private String roomId;// 房间id
    private String roomIcon;// 房间封面
    private String updatedTime;
    private String lastLoginTime;
    private String sessionId;// 本次直播的记录id
    /**
     * roomPerson and ticket are numbers held as text, so they must be parsed before any
     * arithmetic; both are null until set.
     */
    private String roomPerson;// 房间人数
    private String ticket;// 星票
    private String staffName;// 主播名
    private String staffIcon;// 主播头像
    private String cert;// 认证文字

    /**
     * id, status, createdTime, updatedTime and lastLoginTime have setters only, unlike the other
     * fields.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
