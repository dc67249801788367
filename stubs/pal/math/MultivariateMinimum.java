// Replaces pal.math.MultivariateMinimum of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * Base of the minimisers. A subclass supplies optimize, which leaves the best point it found in
 * the caller's array; findMinimum turns digits of precision into tolerances, runs optimize and
 * evaluates the function once more at that point, so a function that keeps state is left there.
 */
public abstract class MultivariateMinimum implements java.io.Serializable {

	/**
	 * Minimises f from the start point xvec, which receives the minimum, within the tolerances
	 * tolfx on the function value and tolx on the arguments.
	 */
	public abstract void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx);

	/**
	 * As optimize(f, xvec, tolfx, tolx), telling monitor of its progress; minimisers that have no
	 * use for a monitor leave this as it is.
	 */
	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx, MinimiserMonitor monitor) {
		optimize(f, xvec, tolfx, tolx);
	}

	/**
	 * Minimises f from xvec to six digits in both value and arguments.
	 */
	public double findMinimum(MultivariateFunction f, double[] xvec) {
		return findMinimum(f, xvec, 6, 6);
	}

	public double findMinimum(MultivariateFunction f, double[] xvec, int fxFracDigits, int xFracDigits) {
		return findMinimum(f, xvec, fxFracDigits, xFracDigits, null);
	}

	/**
	 * Minimises f from xvec to fxFracDigits decimal digits of the value and xFracDigits of the
	 * arguments. xvec receives the minimum, and its value is returned.
	 */
	public double findMinimum(MultivariateFunction f, double[] xvec, int fxFracDigits, int xFracDigits, MinimiserMonitor monitor) {
		double tolfx = Math.pow(10, -fxFracDigits);
		double tolx = Math.pow(10, -xFracDigits);
		if (monitor == null) {
			optimize(f, xvec, tolfx, tolx);
		} else {
			optimize(f, xvec, tolfx, tolx, monitor);
		}
		return f.evaluate(xvec);
	}

	/**
	 * Minimises f from random arguments within its bounds and reports the minimum, the number of
	 * function calls and the arguments at the minimum.
	 */
	public MinimumReport minimum(final MultivariateFunction f) {
		final int[] calls = new int[1];
		MultivariateFunction counted = new MultivariateFunction() {
			public double evaluate(double[] argument) {
				calls[0]++;
				return f.evaluate(argument);
			}
			public int getNumArguments() { return f.getNumArguments(); }
			public double getLowerBound(int n) { return f.getLowerBound(n); }
			public double getUpperBound(int n) { return f.getUpperBound(n); }
			public OrthogonalHints getOrthogonalHints() { return f.getOrthogonalHints(); }
		};
		double[] xvec = MathUtils.getRandomArguments(f);
		double value = findMinimum(counted, xvec);
		return new MinimumReport(value, calls[0], xvec);
	}

	/**
	 * Makes a fresh minimiser each time, so each search has its own state.
	 */
	public static interface Factory extends java.io.Serializable {
		MultivariateMinimum generateNewMinimiser();
	}
}
