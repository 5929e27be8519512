/*
 * Draws random integers from a range, true or false with a given probability, and indices chosen
 * in proportion to integer weights held by WeightsRandom items or plain Integer lists.
 */
package net.ralnetor.utils;

import java.util.List;

public class RandomUtils {
	public static int random(int startInclusive, int endExclusive) {
		if (endExclusive <= startInclusive) {
			throw new IllegalArgumentException("Start value must be less than the end value");
		}

		// With start 2 and end 5, the product lies in [0, 3), the cast truncates it to 0, 1 or 2,
		// and adding 2 gives 2 to 4.
		return (int) (Math.random() * (endExclusive - startInclusive)) + startInclusive;
	}
	
	public static boolean random(double per) {
        return (Math.random() <= per);
	}
	
	public static int randomWeights(List<? extends WeightsRandom> l, Integer totalWeight) {
		double rand = Math.random();
		double per = 0;
		double totalWeightD = totalWeight.intValue();
		int size = l.size();
		for (int i = 0; i < size; i++) {
			// The running total is the share of weight so far; with weights 1 and 3 (total 4),
			// rand 0.2 falls under 0.25 and picks index 0, while 0.6 picks index 1.
			per += (l.get(i).getWeights()).intValue() / totalWeightD;
			if (rand <= per) {
				return i;
			}
		}
		// This is reached when rounding or a totalWeight above the real sum leaves rand beyond the
		// final share.
		return size - 1;
	}
	
	public static int randomWeights(List<? extends WeightsRandom> l) {
		return randomWeights(l, getTotalWeights(l));
	}
	
	public static int getTotalWeights(List<? extends WeightsRandom> l) {
		int totalWeight = 0;
		for (WeightsRandom i : l)
			totalWeight += i.getWeights();
		return totalWeight;
	}
	
	public static int random(List<Integer> l, Integer totalWeight) {
		double rand = Math.random();
		double per = 0;
		double totalWeightD = totalWeight.intValue();
		int size = l.size();
		for (int i = 0; i < size; i++) {
			per += l.get(i).intValue() / totalWeightD;
			if (rand <= per) {
				return i;
			}
		}
		return size - 1;
	}
	
	public static int random(List<Integer> l) {
		int totalWeight = 0;
		for (Integer i : l)
			totalWeight += i;
		return random(l, Integer.valueOf(totalWeight));
	}
}
