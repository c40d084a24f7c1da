/*
 * A plain bean; score is text rather than a number, so it is shown as given and must be parsed
 * before any sum.
 */
package com.valrato.cc.model;

/**
 * One line of the influence history: what earned it, the points text and an icon.
 */
public class InfluenceModel {
	private String title;
	private String score;
	private String icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
