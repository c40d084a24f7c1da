/*
 * Bean holding a code, an int countNumber, a desc and a charcaters string behind getter and setter
 * pairs; countNumber starts at 0 and the strings at null.
 */
package com.valrato.cc.model;

public class EightCharacter {
	private String code;
	private int countNumber;
	private String desc;
	/**
	 * The accessors keep this spelling, so the bean property is charcaters.
	 */
	private String charcaters;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getCountNumber() {
		return countNumber;
	}
	public void setCountNumber(int countNumber) {
		this.countNumber = countNumber;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getCharcaters() {
		return charcaters;
	}
	public void setCharcaters(String charcaters) {
		this.charcaters = charcaters;
	}
	@Override
	public String toString() {
		return "EightCharacter [charcaters=" + charcaters + ", countNumber="
				+ countNumber + ", desc=" + desc + ", code=" + code + "]";
	}
	

}
