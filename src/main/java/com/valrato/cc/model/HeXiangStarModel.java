/*
 * Mutable holder of five public fields with a no-argument constructor and no behaviour.
 */
package com.valrato.cc.model;

public class HeXiangStarModel {
	public String star;
	public String hx;
	public double d;
	public double m;
	public String s;

	public HeXiangStarModel() {

	}
}
