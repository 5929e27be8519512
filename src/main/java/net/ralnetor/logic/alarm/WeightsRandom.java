/*
 * Supplies the integer weight that RandomUtils.randomWeights uses to pick an item.
 */
package net.ralnetor.logic.alarm;

public interface WeightsRandom {
	public Integer getWeights();
}
