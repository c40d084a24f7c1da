/*
 * Bean describing one gift entry: id, image URL, name, star, type, info, category, a click flag,
 * expiry and influence, each private behind a getter and setter. Values are stored as given, and
 * toString prints all ten fields with strings in single quotes.
 */
package com.valrato.cc.model;

public class RoomGift {
	private String id;
	private String imageUrl;
	private String giftName;
	/**
	 * giftStar is a String, so any numeric use requires parsing by the caller.
	 */
	private String giftStar;
	private String giftType;
	private String giftInfo;
	private String cat;
	/**
	 * Accessed through isClick and setClick, so the bean property is click; it starts false and
	 * nothing here resets it.
	 */
	private boolean isClick;
	/**
	 * Kept as text; no parsing or comparison against the current time happens in this class.
	 */
	private String expire;//有效期
	private String influence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getInfluence() {
		return influence;
	}

	public void setInfluence(String influence) {
		this.influence = influence;
	}

	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getGiftName() {
		return giftName;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getGiftStar() {
		return giftStar;
	}
	public void setGiftStar(String giftStar) {
		this.giftStar = giftStar;
	}
	public String getGiftType() {
		return giftType;
	}
	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}
	public String getGiftInfo() {
		return giftInfo;
	}
	public void setGiftInfo(String giftInfo) {
		this.giftInfo = giftInfo;
	}

	@Override
	public String toString() {
		return "RoomGift{" +
				"id='" + id + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", giftName='" + giftName + '\'' +
				", giftStar='" + giftStar + '\'' +
				", giftType='" + giftType + '\'' +
				", giftInfo='" + giftInfo + '\'' +
				", cat='" + cat + '\'' +
				", isClick=" + isClick +
				", expire='" + expire + '\'' +
				", influence='" + influence + '\'' +
				'}';
	}
}
