package pebble.tree.likelihood;

import cebl.util.DoubleTotaller;

/**
 * Small numerical helpers for the likelihood frameworks.
 */
public final class SimpleUtils {

	private SimpleUtils() {
	}

	/**
	 * Stores the matrix product first x second (the transition probabilities of two pieces of a
	 * branch taken one after the other) in result. Each entry is summed through the totaller,
	 * which adds the terms from smallest to largest.
	 */
	public static final void combine(DoubleTotaller totaller, double[][] first, double[][] second,
			double[][] result, int numberOfStates) {
		for (int i = 0; i < numberOfStates; i++) {
			for (int j = 0; j < numberOfStates; j++) {
				totaller.reset();
				for (int k = 0; k < numberOfStates; k++) {
					totaller.addDouble(first[i][k] * second[k][j]);
				}
				result[i][j] = totaller.getTotal();
			}
		}
	}
}
