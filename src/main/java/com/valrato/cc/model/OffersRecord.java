/*
 * Both fields are strings; the amount must be parsed and divided by 100 for display, e.g. "1500"
 * becomes 15.00.
 */
package com.valrato.cc.model;

/**
 * One past withdrawal: the amount in cents and the time it was paid, both as the server sends them.
 */
public class OffersRecord {
	private String amount;
	private String time;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
