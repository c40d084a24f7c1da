/*
 * Bean holding a title and a codeA0 string; both start null, and toString prints them.
 */
package com.valrato.cc.model;

public class MorePhase {
	private String title;
	private String codeA0;

	

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCodeA0() {
		return codeA0;
	}

	public void setCodeA0(String codeA0) {
		this.codeA0 = codeA0;
	}

	@Override
	public String toString() {
		return "MorePhase [title=" + title + ", codeA0=" + codeA0 + "]";
	}

}
