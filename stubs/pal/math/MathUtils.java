// Replaces pal.math.MathUtils of the outside pal library for this project,
// written from this project's callers.
package pal.math;

public final class MathUtils {

	private static final MersenneTwisterFast RANDOM = new MersenneTwisterFast();

	/**
	 * A copy of values scaled to sum to one.
	 */
	public static final double[] getNormalized(double[] values) {
		double total = 0;
		for (int i = 0; i < values.length; i++) {
			total += values[i];
		}
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i] / total;
		}
		return result;
	}

	/**
	 * Arguments for f drawn uniformly between each argument's bounds.
	 */
	public static final double[] getRandomArguments(MultivariateFunction f) {
		double[] result = new double[f.getNumArguments()];
		synchronized (RANDOM) {
			for (int i = 0; i < result.length; i++) {
				double low = f.getLowerBound(i);
				result[i] = low + RANDOM.nextDouble() * (f.getUpperBound(i) - low);
			}
		}
		return result;
	}
}
