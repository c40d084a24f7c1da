/*
 * Plain holder for five search-result values set one by one through setters, with no parsing or
 * validation; timezone is the only int and stays 0 until set.
 */
package com.valrato.cc.model;

public class SearchResult {
	private String y;
	private int timezone;
	private String tz;
	private String x;
	private String name;

	public int getTimezone() {
		return timezone;
	}

	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getTz() {
		return tz;
	}

	public void setTz(String tz) {
		this.tz = tz;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Prints timezone last, after name, not in declaration order.
		return "SearchResult [y=" + y + ", tz=" + tz + ", x=" + x + ", name="
				+ name + ", timezone=" + timezone + "]";
	}

}
