/*
 * Minimises a multivariate function by repeatedly choosing one coordinate at random and giving it
 * a random start within its bounds. A short randomised one-dimensional walk then follows from
 * there. The working point and the best point are kept apart. A step that does not beat the best
 * is undone, except with probability globalAcceptWorse_, so the working point can drift uphill.
 * Only the best point is written back to xvec at the end. One static generator is shared by all
 * instances.
 */
package pebble.molevol;

import pal.math.MersenneTwisterFast;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;

/**
 * Implementation of the downhill random search method
 */

public class DownhillRandomSearch extends MultivariateMinimum {

	/**
	 * Shared by every instance and every call, so runs depend on the order in which searches draw
	 * from it.
	 */
	private static MersenneTwisterFast random = new MersenneTwisterFast();

	private int numberOfAttempts_;
	private int numberOfUnivariateMinimisationAttempts_ = 100;
	private double univariateAcceptWorse_ = 0.05;
	private double globalAcceptWorse_ = 0.20;
	private double maxRange_ = 4.0;

	public DownhillRandomSearch(int numberOfAttempts,
			double maxRange, double globalAcceptWorse,
			int numberOfUnivariateMinimisationAttempts, double univariateAcceptWorse) {
		this.numberOfAttempts_ = numberOfAttempts;
		this.maxRange_ = maxRange;
		this.globalAcceptWorse_ = globalAcceptWorse;
		this.numberOfUnivariateMinimisationAttempts_ = numberOfUnivariateMinimisationAttempts;
		this.univariateAcceptWorse_ = univariateAcceptWorse;
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		optimize(f, xvec, tolfx, tolx, null);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		double[] parameterStore = new double[xvec.length];
		double[] minimum = new double[xvec.length];

		System.arraycopy(xvec, 0, parameterStore, 0, xvec.length);
		System.arraycopy(xvec, 0, minimum, 0, xvec.length);

		// The starting point's value is the baseline that every attempt must beat to count as a
		// new minimum.
		double minimumValue = f.evaluate(minimum);

		int currentParameter;
		double oldParameterValue;

		for (int i = 0; i < numberOfAttempts_; i++) {

			currentParameter = random.nextInt(xvec.length);
			oldParameterValue = parameterStore[currentParameter];

			// optimize the current parameter
			double value = optimizeParameter(f, parameterStore, currentParameter);

			// accept the parameter change if lower OR with some probability if higher
			if (value < minimumValue) {
				System.out.println("new Low:" + value);
				minimumValue = value;
				// minimum keeps a full copy of the working point, so later uphill drift cannot
				// change it.
				System.arraycopy(parameterStore, 0, minimum, 0, xvec.length);
				if (monitor != null) {
					monitor.newMinimum(minimumValue, minimum, f);
				}
			} else if (random.nextDouble() > globalAcceptWorse_) {
				// Reached with probability 1 − globalAcceptWorse_. With 0.20, a worse step is
				// undone 80% of the time and kept 20% of the time.
				parameterStore[currentParameter] = oldParameterValue;
			}
			if (monitor != null) {
				// Progress runs from 0 to (n − 1)/n, so it never reports exactly 1.
				monitor.updateProgress((double) i / numberOfAttempts_);
			}
		}
		// The best point found, not the last working point, is returned to the caller.
		System.arraycopy(minimum, 0, xvec, 0, xvec.length);
	}

	public double optimizeParameter(MultivariateFunction f, double[] parameterStore, int currentParameter) {

		// get a random value to set the parameter to
		double low = f.getLowerBound(currentParameter);
		// The sampled range is capped at maxRange_. For example, bounds [0, 100] with maxRange_ 4
		// sample only [0, 4), so larger values are never tried.
		double range = Math.min(f.getUpperBound(currentParameter) - low, 
				this.maxRange_);
		double high = low + range;
		double current = (random.nextDouble() * range) + low;
		parameterStore[currentParameter] = current;

		double currentValue = f.evaluate(parameterStore);

		boolean goHigher = random.nextBoolean();
		double newValue;
		for (int i = 0; i < this.numberOfUnivariateMinimisationAttempts_; i++) {

			// get a new parameter value, depending on whether we want to go
			// higher or lower
			if (goHigher) {
				// Going higher draws uniformly between current and high, and going lower draws
				// between low and current. For example, current 1 with high 4 gives a value in [1,
				// 4). Steps shrink near an edge.
				current = (random.nextDouble() * (high - current)) + current;
			} else {
				current = (random.nextDouble() * (current - low)) + low;
			}

			parameterStore[currentParameter] = current;

			newValue = f.evaluate(parameterStore);

			// if the new value is higher, change direction unless
			// the worse value is accepted with small probability
			if (newValue > currentValue) {
				// A worse value flips the direction with probability 1 − univariateAcceptWorse_,
				// but the move itself is never undone.
				if (random.nextDouble() > univariateAcceptWorse_) {
					// change direction
					goHigher = !goHigher;
				}
			}
			// The value always follows the last move, so the return value matches what
			// parameterStore holds, not the best seen in this walk.
			currentValue = newValue;
		}

		return currentValue;
	}
}
