/*
 * A plain bean for one follow or fan row, with no logic beyond its accessors.
 */
package com.valrato.cc.model;

/**
 * One row of a follow or fan list: the user's id, name and icon, and whether the viewer follows them (1) or not (0).
 */
public class FollowOrFuns {
	private String id;
	private String userName;
	private String icon;
	/**
	 * An int flag rather than a boolean; a new instance reads 0, meaning not followed, until it is
	 * set.
	 */
	private int follow;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

}
