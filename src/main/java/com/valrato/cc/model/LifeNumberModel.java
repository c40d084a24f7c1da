/*
 * Pairs an int number with a type string; toString prints both.
 */
package com.valrato.cc.model;

public class LifeNumberModel {

	public int number;
	public String type;

	@Override
	public String toString() {
		return "LifeNumberModel [number=" + number + ", type=" + type + "]";
	}
}
