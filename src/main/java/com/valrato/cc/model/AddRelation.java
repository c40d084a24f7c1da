/*
 * A mutable holder for one grid cell; a new instance has null strings and click false, so no cell
 * starts chosen.
 */
package com.valrato.cc.model;

/**
 * One cell of the relation grid: its label, its relation code and whether it is the chosen one.
 */
public class AddRelation {
	private String name;
	private String relation;
	private boolean click;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
