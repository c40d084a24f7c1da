/*
 * A plain row bean; state and offset are kept as strings, so readers must compare "true"/"false"
 * and parse the offset number themselves.
 */
package com.valrato.cc.model;

/**
 * One row of the chart settings lists (stored in the self database): a point (type "start") or an aspect (type "phase") with its on/off state "true"/"false", its orb or weight offset and its list position.
 */
public class AllowednessModel {
	private int id;
	private String name;
	private String type;
	private String state;
	private String offset;
	/**
	 * Orders rows within one list; it is 0 until set.
	 */
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
