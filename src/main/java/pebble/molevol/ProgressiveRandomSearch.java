package pebble.molevol;

import pal.math.MultivariateFunction;

/**
 * Random search that closes in: each attempt draws every argument uniformly from a window about
 * the best point so far (kept within the bounds), and the window, at first the whole bounded
 * range, is multiplied by the shrink factor after every attempt.
 */
public class ProgressiveRandomSearch extends RandomSearch {

	private double shrinkFactor_;

	public ProgressiveRandomSearch(int numberOfAttempts, double shrinkFactor) {
		super(numberOfAttempts);
		shrinkFactor_ = shrinkFactor;
	}

	/** The starting point is the one to beat. */
	double getStartValue(MultivariateFunction f, double[] xvec) {
		return f.evaluate(xvec);
	}

	void drawTrial(MultivariateFunction f, double[] xvec, double[] trial, int attempt) {
		double scale = Math.pow(shrinkFactor_, attempt);
		for (int j = 0; j < trial.length; j++) {
			double low = f.getLowerBound(j), high = f.getUpperBound(j);
			double half = scale * (high - low) / 2;
			double from = Math.max(low, xvec[j] - half), to = Math.min(high, xvec[j] + half);
			trial[j] = from + random.nextDouble() * (to - from);
		}
	}
}
