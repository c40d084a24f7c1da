/*
 * A plain string bean for one row of the house table. No value is validated or converted here, and
 * unset fields read null.
 */
package com.valrato.cc.model;

/**
 * One house of the chart detail table: cusp sign s, degree d and minute m, with ruler n in sign s1 and house h, plus the reading codes.
 */
public class HouseDetail {
	private String d;
	private String h;
	private String m;
	private String n;
	private String s;
	private String s1;
	/**
	 * The two code fields are independent of the table values above, and either may be set or left
	 * null on its own.
	 */
	private String codeAstro1;
	private String codeGone1;

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getS1() {
		return s1;
	}

	public void setS1(String s1) {
		this.s1 = s1;
	}

	public String getCodeAstro1() {
		return codeAstro1;
	}

	public void setCodeAstro1(String codeAstro1) {
		this.codeAstro1 = codeAstro1;
	}

	public String getCodeGone1() {
		return codeGone1;
	}

	public void setCodeGone1(String codeGone1) {
		this.codeGone1 = codeGone1;
	}

}
