/*
 * Holds a user's profile values as a mutable bean set field by field, with no parsing, validation
 * or constructor logic, and unlike ThreadModel it is not Serializable. Several values overlap
 * those in RoomUserInfo but with other types: influence and vip_limited are ints here and Strings
 * there, so moving data between the two needs explicit conversion. toString prints all nineteen
 * fields.
 */
package com.valrato.cc.model;

public class UserInfo {
	private String bucket;
	private String cert;
	private String certification;
	private String cover;
	private String desc;
	private String followed;
	/**
	 * icon1 to icon4 and iconUrl are five independent slots; no method fills or derives one from
	 * another.
	 */
	private String icon1;
	private String icon2;
	private String icon3;
	private String icon4;
	private String iconUrl;
	private String imgserver;
	/**
	 * An int here, so a text value such as RoomUserInfo's influence String has to be parsed, for
	 * example with Integer.parseInt, before it can be passed to setInfluence.
	 */
	private int influence;
	private String lv;
	private String name;
	private String sex;
	private String sun;
	/**
	 * A long set only through setVipLimitDate; nothing here relates it to vip_limited or checks
	 * one against the other.
	 */
	private long vipLimitDate;
	private int vip_limited;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Keeps the field's underscore in its accessor names, giving getVip_limited and setVip_limited
	 * rather than camel case, so name-based bean tools see the property as vip_limited.
	 */
	public int getVip_limited() {
		return vip_limited;
	}

	public void setVip_limited(int vip_limited) {
		this.vip_limited = vip_limited;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public int getInfluence() {
		return influence;
	}

	public void setInfluence(int influence) {
		this.influence = influence;
	}

	public String getSun() {
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public String getImgserver() {
		return imgserver;
	}

	public void setImgserver(String imgserver) {
		this.imgserver = imgserver;
	}

	public String getCover() {
		return cover;
	}

	public long getVipLimitDate() {
		return vipLimitDate;
	}

	public void setVipLimitDate(long vipLimitDate) {
		this.vipLimitDate = vipLimitDate;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	@Override
	public String toString() {
		// Field order differs from the declarations, starting at imgserver and ending at cert.
		return "UserInfo{" +
				"imgserver='" + imgserver + '\'' +
				", vipLimitDate=" + vipLimitDate +
				", cover='" + cover + '\'' +
				", desc='" + desc + '\'' +
				", icon1='" + icon1 + '\'' +
				", icon2='" + icon2 + '\'' +
				", icon3='" + icon3 + '\'' +
				", icon4='" + icon4 + '\'' +
				", bucket='" + bucket + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", name='" + name + '\'' +
				", followed='" + followed + '\'' +
				", certification='" + certification + '\'' +
				", sex='" + sex + '\'' +
				", vip_limited=" + vip_limited +
				", lv='" + lv + '\'' +
				", influence=" + influence +
				", sun='" + sun + '\'' +
				", cert='" + cert + '\'' +
				'}';
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public String getIcon3() {
		return icon3;
	}

	public void setIcon3(String icon3) {
		this.icon3 = icon3;
	}

	public String getIcon4() {
		return icon4;
	}

	public void setIcon4(String icon4) {
		this.icon4 = icon4;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}
}
