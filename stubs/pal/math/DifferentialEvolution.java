// Replaces pal.math.DifferentialEvolution of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Differential evolution, strategy DE/rand-to-best/1/bin (Price and Storn, 1997). The population
 * holds the start point and random points within the bounds; generations go on until the values
 * in the population lie within tolfx of each other. The best member ends in the caller's array.
 */
public class DifferentialEvolution extends MultivariateMinimum {

	private static final double F = 0.7;
	private static final double CR = 0.9;

	private static final MersenneTwisterFast RANDOM = new MersenneTwisterFast();

	private final int populationSize_;

	/**
	 * A population sized for functions of numberOfArguments arguments (five per argument, at
	 * least ten).
	 */
	public DifferentialEvolution(int numberOfArguments) {
		populationSize_ = Math.max(10, 5 * numberOfArguments);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		optimize(f, xvec, tolfx, tolx, null);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		synchronized (RANDOM) {
			evolve(f, xvec, tolfx, monitor);
		}
	}

	private void evolve(MultivariateFunction f, double[] xvec, double tolfx, MinimiserMonitor monitor) {
		int n = f.getNumArguments();
		double[][] population = new double[populationSize_][];
		double[] values = new double[populationSize_];
		population[0] = xvec.clone();
		for (int i = 1; i < populationSize_; i++) {
			population[i] = new double[n];
			for (int j = 0; j < n; j++) {
				double low = f.getLowerBound(j);
				population[i][j] = low + RANDOM.nextDouble() * (f.getUpperBound(j) - low);
			}
		}
		int best = 0;
		for (int i = 0; i < populationSize_; i++) {
			values[i] = value(f, population[i]);
			if (values[i] < values[best]) {
				best = i;
			}
		}
		double[] trial = new double[n];
		while (spread(values) > tolfx) {
			double generationBest = values[best];
			for (int i = 0; i < populationSize_; i++) {
				int r1;
				int r2;
				do {
					r1 = RANDOM.nextInt(populationSize_);
				} while (r1 == i);
				do {
					r2 = RANDOM.nextInt(populationSize_);
				} while (r2 == i || r2 == r1);
				double[] x = population[i];
				int forced = RANDOM.nextInt(n);
				for (int j = 0; j < n; j++) {
					if (j == forced || RANDOM.nextDouble() < CR) {
						double v = x[j] + F * (population[best][j] - x[j]) + F * (population[r1][j] - population[r2][j]);
						double low = f.getLowerBound(j);
						double high = f.getUpperBound(j);
						// a step past a bound lands between the parent and that bound
						if (v < low) {
							v = low + RANDOM.nextDouble() * (x[j] - low);
						} else if (v > high) {
							v = high - RANDOM.nextDouble() * (high - x[j]);
						}
						trial[j] = v;
					} else {
						trial[j] = x[j];
					}
				}
				double trialValue = value(f, trial);
				if (trialValue <= values[i]) {
					population[i] = trial;
					trial = x;
					values[i] = trialValue;
					if (trialValue < values[best]) {
						best = i;
					}
				}
			}
			if (values[best] < generationBest && monitor != null) {
				monitor.newMinimum(values[best], population[best], f);
			}
		}
		System.arraycopy(population[best], 0, xvec, 0, n);
	}

	/**
	 * f at x, with NaN taken as the worst possible value so that such a member is replaced.
	 */
	private static double value(MultivariateFunction f, double[] x) {
		double v = f.evaluate(x);
		return Double.isNaN(v) ? Double.POSITIVE_INFINITY : v;
	}

	private static double spread(double[] values) {
		double min = values[0];
		double max = values[0];
		for (int i = 1; i < values.length; i++) {
			min = Math.min(min, values[i]);
			max = Math.max(max, values[i]);
		}
		return max - min;
	}
}
