/*
 * Holds one blocked user's id, name and icon, the room and session the block applies to, and an
 * author id. Every field is a String that stays null until its setter is called, and no value is
 * checked or derived.
 */
package com.valrato.cc.model;

/**
 * A blacklisted or gagged user, with the room and session the block belongs to.
 */
public class UserBlock {
	private String authorId;
	private String roomId;
	private String sessionId;
	private String userIcon;
	private String userId;
	private String userName;

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
