/*
 * A plain string bean. A cell is found by its position text, e.g. "2.3" for row 2 and column 3, so
 * that text must be split on the dot to get the indices.
 */
package com.valrato.cc.model;

/**
 * One cell of the aspect grid, keyed by position "row.col": a header glyph title, or an aspect of angle d from point f to point t.
 */
public class PhaseDetail {
	private String title;
	private String position;
	private String d;
	private String f;
	private String t;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

}
