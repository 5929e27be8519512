/*
 * Gives each item an integer weight, so that RandomUtils picks items in proportion to it.
 */
package net.ralnetor.utils;

public interface WeightsRandom {
	public Integer getWeights();
}
