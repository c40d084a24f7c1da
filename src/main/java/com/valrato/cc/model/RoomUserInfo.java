/*
 * Holds one person's data as delivered in a JSON object, built either through the plain setters or
 * in one pass by the static setUserInfoData factory. The factory reads each field from a JSON key,
 * mostly of the same name but with a few renamed keys, and toString prints all thirteen fields in
 * declaration order. Instances share no state and need no call order, since every field holds its
 * Java default (null or 0) until set.
 */
package com.valrato.cc.model;

import org.json.JSONObject;

/**
 * 房间内所见人信息
 */
public class RoomUserInfo {
	private String userId;
	private String userName;
	private String userIcon;
	/**
	 * Read by setUserInfoData from the integer key fromId; a missing key leaves 0, as it does for
	 * toId.
	 */
	private int fromId;
	/**
	 * Not read from a key named ticket: setUserInfoData fills it from score_u2.
	 */
	private String ticket;
	private String sex;
	private String vipLimited;
	private int toId;
	private String cert;
	private String lv;
	private String influence;
	private String followed;
	private String sun;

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

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVipLimited() {
		return vipLimited;
	}

	public void setVipLimited(String vipLimited) {
		this.vipLimited = vipLimited;
	}

	public int getToId() {
		return toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getInfluence() {
		return influence;
	}

	public void setInfluence(String influence) {
		this.influence = influence;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getSun() {
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

    /**
     * json解析
     */
    public static RoomUserInfo setUserInfoData(JSONObject json) {
        // Builds a new instance per call and fills every field with optInt or optString, so a
        // missing key never throws: integers fall back to 0 and strings to "". The renamed keys
        // are score_u2 to ticket, vip_limited to vipLimited, c_cert to cert, iconUrl to userIcon,
        // and username, all lower case, to userName. For example {"userId":"42","fromId":7} gives
        // userId "42", fromId 7, toId 0 and "" for every other string field.
        RoomUserInfo userInfo = new RoomUserInfo();
        userInfo.setFromId(json.optInt("fromId"));
        userInfo.setTicket(json.optString("score_u2", ""));
        userInfo.setSex(json.optString("sex"));
        userInfo.setVipLimited(json.optString("vip_limited"));
        userInfo.setToId(json.optInt("toId"));
        userInfo.setCert(json.optString("c_cert"));
        userInfo.setUserIcon(json.optString("iconUrl"));
        userInfo.setLv(json.optString("lv"));
        userInfo.setInfluence(json.optString("influence"));
        userInfo.setFollowed(json.optString("followed"));
        userInfo.setSun(json.optString("sun"));
        userInfo.setUserId(json.optString("userId"));
        userInfo.setUserName(json.optString("username",""));
        return userInfo;
    }

	@Override
	public String toString() {
		return "RoomUserInfo{" +
				"userId='" + userId + '\'' +
				", userName='" + userName + '\'' +
				", userIcon='" + userIcon + '\'' +
				", fromId=" + fromId +
				", ticket='" + ticket + '\'' +
				", sex='" + sex + '\'' +
				", vipLimited='" + vipLimited + '\'' +
				", toId=" + toId +
				", cert='" + cert + '\'' +
				", lv='" + lv + '\'' +
				", influence='" + influence + '\'' +
				", followed='" + followed + '\'' +
				", sun='" + sun + '\'' +
				'}';
	}
}
