/*
 * A plain bean for one saved dice roll, with no logic of its own.
 */
package com.valrato.cc.model;

/**
 * A saved dice roll (stored in the self database): id "amsg"+uuid, the result "planet x sign x house" (1-12 each), the question asked and the time in milliseconds.
 */
public class DiceModle {
	private String id;
	private String dataUrl;
	private String diceQuestion;
	/**
	 * A long, so millisecond values beyond the int range fit; it is 0 until set.
	 */
	private long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public String getDiceQuestion() {
		return diceQuestion;
	}

	public void setDiceQuestion(String diceQuestion) {
		this.diceQuestion = diceQuestion;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
