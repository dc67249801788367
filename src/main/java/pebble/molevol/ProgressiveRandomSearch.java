package pebble.molevol;

import pal.math.MersenneTwisterFast;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;

/**
 * Random search that closes in: each attempt draws every argument uniformly from a window about
 * the best point so far (kept within the bounds), and the window, at first the whole bounded
 * range, is multiplied by the shrink factor after every attempt.
 */
public class ProgressiveRandomSearch extends MultivariateMinimum {

	private static MersenneTwisterFast random = new MersenneTwisterFast();

	private int numberOfAttempts_;
	private double shrinkFactor_;

	public ProgressiveRandomSearch(int numberOfAttempts, double shrinkFactor) {
		numberOfAttempts_ = numberOfAttempts;
		shrinkFactor_ = shrinkFactor;
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		optimize(f, xvec, tolfx, tolx, null);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		double[] trial = new double[xvec.length];
		double minimumValue = f.evaluate(xvec);
		double scale = 1.0;
		for (int i = 0; i < numberOfAttempts_; i++) {
			for (int j = 0; j < trial.length; j++) {
				double low = f.getLowerBound(j), high = f.getUpperBound(j);
				double half = scale * (high - low) / 2;
				double from = Math.max(low, xvec[j] - half), to = Math.min(high, xvec[j] + half);
				trial[j] = from + random.nextDouble() * (to - from);
			}
			double value = f.evaluate(trial);
			if (value < minimumValue) {
				minimumValue = value;
				System.arraycopy(trial, 0, xvec, 0, xvec.length);
				if (monitor != null) monitor.newMinimum(minimumValue, xvec, f);
			}
			scale *= shrinkFactor_;
			if (monitor != null) monitor.updateProgress((double) i / numberOfAttempts_);
		}
	}
}
