/*
 * Returns a quantity worked out from position, number and direction.
 */
package com.valrato.cc.listener;

public interface QuantityJudgeListener {
	public int judgeQuantity(int pos, int num, boolean isPlus);
}
