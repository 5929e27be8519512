/*
 * Small random helpers: a uniform integer in a half-open range, a probability test, and index
 * picks weighted by integer weights.
 */
package net.ralnetor.logic.alarm;

import java.util.List;

public class RandomUtils {

	public static int random(int rangStart, int rangEnd) {
		if (rangEnd <= rangStart) {
			throw new IllegalArgumentException("Start value must be less than the end value");
		}
		// Math.random is in [0,1), so the result is in [rangStart, rangEnd); for example,
		// random(2, 5) returns 2, 3 or 4.
		return (int)((rangEnd - rangStart) * Math.random()) + rangStart;
	}

	public static boolean random(double d) {
		return Math.random() <= d;
	}
	
	public static int randomWeights(List<? extends WeightsRandom> list, Integer totalWeights) {
		double rand = Math.random();
		double temp = 0;
		double max = totalWeights;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Returns the first index whose cumulative share of the total reaches rand. With
			// weights 1 and 3 and a total of 4, rand 0.2 gives index 0 and rand 0.6 gives index 1;
			// size - 1 is the fallback.
			temp = temp + (list.get(i).getWeights() / max);
			if (rand <= temp) {
				return i;
			}
		}
		return size - 1;
	}

	public static int randomWeights(List<? extends WeightsRandom> list) {
		return randomWeights(list, getTotalWeights(list));
	}

	public static int getTotalWeights(List<? extends WeightsRandom> list) {
		int totalWeights = 0;
		for (WeightsRandom r : list) {
			totalWeights += r.getWeights();
		}
		return  totalWeights;
	}

	public static int random(List<Integer> list, Integer totalWeights) {
		double rand = Math.random();
		double temp = 0;
		double max = totalWeights;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			temp = temp + (list.get(i) / max);
			if (rand <= temp) {
				return i;
			}
		}
		return size - 1;
	}

	public static int random(List<Integer> list) {
		int totalWeights = 0;
		for (Integer r : list) {
			totalWeights += r;
		}
		return random(list, totalWeights);
	}

}
