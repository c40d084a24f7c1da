/*
 * A plain bean for one user row in the find list; numeric fields read 0 and strings read null
 * until set.
 */
package com.valrato.cc.model;

/**
 * A user found by nickname or listed among the top users, as the find list shows them.
 */
public class FindUserModel {
	private String id;
	/**
	 * The names vip_limited, leve and lv are used as they stand, and their accessors follow them
	 * exactly, e.g. getVip_limited and getLeve.
	 */
	private int vip_limited;
	private String icon;
	private String sex;
	private String cert;
	/**
	 * leve and lv are separate ints; neither is derived from the other here.
	 */
	private int leve;
	private String username;
	private int lv;
	private String sun;
	/**
	 * An int, so it holds whole numbers only.
	 */
	private int degree;
	/**
	 * A long; this class fixes no unit for it.
	 */
	private long time;
	/**
	 * Text as given; no distance is computed here.
	 */
	private String distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getVip_limited() {
		return vip_limited;
	}

	public void setVip_limited(int vip_limited) {
		this.vip_limited = vip_limited;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public int getLeve() {
		return leve;
	}

	public void setLeve(int leve) {
		this.leve = leve;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public String getSun() {
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
