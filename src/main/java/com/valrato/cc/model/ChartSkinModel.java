/*
 * A plain bean for one skin picker row; isCheck marks the row that is currently selected.
 */
package com.valrato.cc.model;

/**
 * One chart skin in the skin picker: theme id, name, description, text colour value, background drawable id and whether it is the current one.
 */
public class ChartSkinModel {
	private int id;
	private String skinName;
	private String description;
	/**
	 * Both are plain ints: textColor holds a colour value and textBg a drawable resource id, so
	 * the two must not be swapped.
	 */
	private int textColor;
	private int textBg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextBg() {
		return textBg;
	}

	public void setTextBg(int textBg) {
		this.textBg = textBg;
	}

	private boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * The setter is named setIsCheck, while the getter is isCheck.
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
