/*
 * Three public String fields, read and written directly with no accessors; toString prints them.
 */
package com.valrato.cc.model;

/**
 * 紫薇斗数key model
 */
public class ZiWeiModel1 {

	public String cat;
	public String zt;
	public String code;

	@Override
	public String toString() {
		return "ZiWeiModel [cat=" + cat + ", zt=" + zt + ", code=" + code + "]";
	}

}
