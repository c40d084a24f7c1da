/*
 * Mutable record for one dynamic entry: the posting user's id, name, icon and profile extras, a
 * server time, a label, a comment with its type, and a referenced item with type, title, URL, icon
 * and image id. Most fields are public and also have getter/setter pairs, so a direct field write
 * and a setter call change the same state. userlevel and vip_limited are private and reachable
 * only through their accessors. Nothing is validated or derived; every value is whatever a caller
 * stored.
 */
package com.valrato.cc.model;

public class DynamicItem2 {
	

	 /**
	  * Private int that is read and written only through getUserlevel and setUserlevel; it starts
	  * at 0 and toString leaves it out.
	  */
	 private int userlevel;

	
	 /**
	  * userCert, userSun and userSex are public yet also have accessors, and none of the three
	  * appears in toString.
	  */
	 public String userCert;
	 
	 public String userSun;

	 public String userSex;
	
	public String id;
	public String userId;
	public String userName;
	public String userIconUrl;
	/**
	 * Kept as a raw long with no unit conversion in this class; it is 0 until set.
	 */
	public long serverTime;
	public String label ;
	public String comment;
	public int commentType;
	public int refType;
	public String refTitle;
	public String refUrl;
	public String refIconUrl;
	public String refImgId;

	
	private int vip_limited;
	

	/**
	 * The printed text starts with DynamicItem rather than DynamicItem2 and covers only the fields
	 * from id to refImgId, so log output shows no user level, cert, sun, sex or vip_limited.
	 */
	@Override
	public String toString() {
		return "DynamicItem [id=" + id + ", userId=" + userId + ", userName="
				+ userName + ", userIconUrl=" + userIconUrl + ", serverTime="
				+ serverTime + ", label=" + label + ", comment=" + comment
				+ ", commentType=" + commentType + ", refType=" + refType
				+ ", refTitle=" + refTitle + ", refUrl=" + refUrl
				+ ", refIconUrl=" + refIconUrl + ", refImgId=" + refImgId + "]";
	}
	
	public int getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(int userlevel) {
		this.userlevel = userlevel;
	}
	
	public String getUserCert() {
		return userCert;
	}

	public void setUserCert(String userCert) {
		this.userCert = userCert;
	}
	
	public String getUserSun() {
		return userSun;
	}

	public void setUserSun(String userSun) {
		this.userSun = userSun;
	}
	
	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserId() {
		return userId;
	}
	public String getId() {
		return id;
	}

	public int getVip_limited() {
		return vip_limited;
	}

	public void setVip_limited(int vip_limited) {
		this.vip_limited = vip_limited;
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

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public int getRefType() {
		return refType;
	}

	public void setRefType(int refType) {
		this.refType = refType;
	}

	public String getRefTitle() {
		return refTitle;
	}

	public void setRefTitle(String refTitle) {
		this.refTitle = refTitle;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getRefIconUrl() {
		return refIconUrl;
	}

	public void setRefIconUrl(String refIconUrl) {
		this.refIconUrl = refIconUrl;
	}

	public String getRefImgId() {
		return refImgId;
	}

	public void setRefImgId(String refImgId) {
		this.refImgId = refImgId;
	}

	public void setUserId(String userId) {
		this.userId =  userId;
	}
}
