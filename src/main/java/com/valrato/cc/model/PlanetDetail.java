/*
 * A plain string bean for one row of the point table, filled field by field from a chart data
 * entry. Nothing is parsed or checked here, so numeric values stay text and unset fields read
 * null.
 */
package com.valrato.cc.model;

/**
 * One point of the chart detail table: the chart data keys n, s, d, m, mm, h, r, l, a, ad of "p", plus the reading codes the row links to.
 */
public class PlanetDetail {
	/**
	 * The field names are the chart data keys as they stand, including mm and ad beside m and a,
	 * and must stay in step with those keys.
	 */
	private String a;
	private String ad;
	private String d;
	private String h;
	private String l;
	private String m;
	private String mm;
	private String n;
	private String r;
	private String s;
	/**
	 * The three reading codes are each set on their own, so a row may carry any subset of them.
	 */
	private String codeAstro;
	private String codeGong;
	private String codeNi;

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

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

	public String getL() {
		return l;
	}

	public void setL(String l) {
		this.l = l;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getCodeAstro() {
		return codeAstro;
	}

	public void setCodeAstro(String codeAstro) {
		this.codeAstro = codeAstro;
	}

	public String getCodeGong() {
		return codeGong;
	}

	public void setCodeGong(String codeGong) {
		this.codeGong = codeGong;
	}

	public String getCodeNi() {
		return codeNi;
	}

	public void setCodeNi(String codeNi) {
		this.codeNi = codeNi;
	}

}
