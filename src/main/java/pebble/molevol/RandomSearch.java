package pebble.molevol;

import pal.math.MersenneTwisterFast;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;

/**
 * Pure random search: each attempt draws every argument uniformly from its window, the lower
 * bound up to at most maxRange above it (as in DownhillRandomSearch), and the best point drawn is
 * left in xvec (its starting contents are not a candidate).
 */
public class RandomSearch extends MultivariateMinimum {

	static MersenneTwisterFast random = new MersenneTwisterFast();

	private int numberOfAttempts_;
	private double maxRange_ = 4.0;

	public RandomSearch(int numberOfAttempts) {
		numberOfAttempts_ = numberOfAttempts;
	}

	public RandomSearch(int numberOfAttempts, double maxRange) {
		numberOfAttempts_ = numberOfAttempts;
		maxRange_ = maxRange;
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		optimize(f, xvec, tolfx, tolx, null);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		double[] trial = new double[xvec.length];
		double minimumValue = getStartValue(f, xvec);
		for (int i = 0; i < numberOfAttempts_; i++) {
			drawTrial(f, xvec, trial, i);
			double value = f.evaluate(trial);
			if (value < minimumValue) {
				minimumValue = value;
				System.arraycopy(trial, 0, xvec, 0, xvec.length);
				if (monitor != null) monitor.newMinimum(minimumValue, xvec, f);
			}
			if (monitor != null) monitor.updateProgress((double) i / numberOfAttempts_);
		}
	}

	/** The value a drawn point must beat: none here, as the starting contents are not a candidate. */
	double getStartValue(MultivariateFunction f, double[] xvec) {
		return Double.POSITIVE_INFINITY;
	}

	/** Draws attempt number attempt into trial; xvec holds the best point so far. */
	void drawTrial(MultivariateFunction f, double[] xvec, double[] trial, int attempt) {
		for (int j = 0; j < trial.length; j++) {
			double low = f.getLowerBound(j);
			trial[j] = low + random.nextDouble() * Math.min(f.getUpperBound(j) - low, maxRange_);
		}
	}
}
