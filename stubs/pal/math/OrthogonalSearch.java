// Replaces pal.math.OrthogonalSearch of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Coordinate search: each argument in turn is minimised on its own, with the others held, and
 * the rounds go on until a whole round lowers the function by no more than tolfx. Where the
 * function gives OrthogonalHints, an argument's range is searched part by part between its
 * boundaries and the best part kept.
 */
public class OrthogonalSearch extends MultivariateMinimum {

	private static final MersenneTwisterFast RANDOM = new MersenneTwisterFast();

	private final boolean shuffle_;

	public OrthogonalSearch() {
		this(false);
	}

	/**
	 * With shuffle set, the arguments are visited in a new random order each round.
	 */
	public OrthogonalSearch(boolean shuffle) {
		shuffle_ = shuffle;
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		optimize(f, xvec, tolfx, tolx, null);
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		int n = f.getNumArguments();
		OrthogonalHints hints = f.getOrthogonalHints();
		UnivariateMinimum um = new UnivariateMinimum();
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++) {
			order[i] = Integer.valueOf(i);
		}
		double fx = f.evaluate(xvec);
		while (true) {
			double roundStart = fx;
			if (shuffle_) {
				synchronized (RANDOM) {
					RANDOM.shuffleSubset(0, n, order);
				}
			}
			for (int k = 0; k < n; k++) {
				fx = minimiseArgument(f, xvec, order[k].intValue(), fx, hints, tolx, um);
				if (monitor != null) {
					monitor.updateProgress((k + 1.0) / n);
				}
			}
			if (fx < roundStart && monitor != null) {
				monitor.newMinimum(fx, xvec, f);
			}
			if (roundStart - fx <= tolfx) {
				break;
			}
		}
	}

	private double minimiseArgument(MultivariateFunction f, double[] xvec, int i, double fx,
			OrthogonalHints hints, double tolx, UnivariateMinimum um) {
		double[] direction = new double[xvec.length];
		direction[i] = 1.0;
		LineFunction line = new LineFunction(f, xvec, direction);
		double origin = xvec[i];
		double lower = line.getLowerBound();
		double upper = line.getUpperBound();
		if (hints != null) {
			double[] boundaries = OrthogonalHints.Utils.getInternalParameterBoundaries(hints, i);
			for (int b = 0; b < boundaries.length; b++) {
				double t = boundaries[b] - origin;
				if (t > lower && t < upper) {
					fx = line.minimise(um, lower, t, tolx, xvec, fx);
					lower = t;
				}
			}
		}
		return line.minimise(um, lower, upper, tolx, xvec, fx);
	}

	/**
	 * Makes OrthogonalSearch minimisers; with shuffle set, each visits the arguments in a new
	 * random order each round.
	 */
	public static final MultivariateMinimum.Factory generateFactory(final boolean shuffle) {
		return new MultivariateMinimum.Factory() {
			public MultivariateMinimum generateNewMinimiser() {
				return new OrthogonalSearch(shuffle);
			}
		};
	}
}
