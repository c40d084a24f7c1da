/*
 * Bean holding a favourite's title, type, creation time, ref URL and ref source as strings, each
 * behind a getter and setter and all printed by toString.
 */
package com.valrato.cc.model;

public class MyFavourite {


	/**
	 * The field is capitalised but its accessors are getTitle and setTitle, so the bean property
	 * is title.
	 */
	private String Title;
	private String type;
	/**
	 * Kept as a string; no parsing or format check happens here.
	 */
	private String createdTime;
	
	private String refUrl;
	private String refSource;
	
	
	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getRefSource() {
		return refSource;
	}

	public void setRefSource(String refSource) {
		this.refSource = refSource;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	@Override
	public String toString() {
		return "MyFavourite [Title=" + Title + ", type=" + type
				+ ", createdTime=" + createdTime + ", refUrl=" + refUrl
				+ ", refSource=" + refSource + "]";
	}
	
}
