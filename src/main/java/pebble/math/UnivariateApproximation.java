package pebble.math;

import pal.math.UnivariateFunction;

/**
 * <p>
 * Generic interface which defines a class which can be used as <i>general
 * purpose</i> univariate function approximators. <i>General purpose</i> is
 * intended to loosely mean that the approximation may be adjusted by, for
 * example, the number of points involved in the approximation as well as the
 * degree of the approximation.In addition to the two methods which allow access
 * to the value of the approximation, there are two overloaded methods which
 * allow approximation minimums to be computed. These methods are useful in two
 * circumstances : firstly, the minimum value of a function cannot be evaluated
 * directly (minimum of a parabola) or the second, the function is a
 * multi-variate function and so can be used to find the minimum of one
 * parameter while holding all others constant. The exact method for finding the
 * minimum within this range is not specified but it is expected that it be fast
 * in virtually all cases.
 * <p>
 * 
 * @see UnivariateFunction UnivariateFunction
 */
public interface UnivariateApproximation {

	/**
	 * <p>
	 * Initialises and matches this approximation model to the given points.
	 */
	public void match(final double[] xValues, final double[] yValues,
			final int degree);

	/**
	 * <p>
	 * Match the approximation to the given function.
	 * <p>
	 * 
	 * @param uf
	 *            the function to match
	 */
	public void match(final UnivariateFunction uf);

	/**
	 * <p>
	 * Match the approximation to a portion of the given function.
	 * <p>
	 * 
	 * @param uf
	 *            the function to match
	 * @param xMin
	 *            the lower bound for matching
	 * @param xMax
	 *            the upper bound for matching
	 */
	public void match(final UnivariateFunction uf, final double xMin,
			final double xMax);

	/**
	 * <p>
	 * Estimates the value of f(x) using this approximation model.
	 * <p>
	 * 
	 * @param x
	 *            The value of x to find the estimate for.
	 * @return f(x)
	 * @throws IllegalArgumentException
	 *             if not match has been performed.
	 */
	double estimate(double x);

	/**
	 * <p>
	 * Minimises the given function to find the minimum value of f(x). This
	 * method may use the function or only the functions parameters for
	 * finding/computing the minimum.
	 * <p>
	 * 
	 * @param uf
	 *            f(x)
	 * @return x : f(x) = minimum, ie the value of f and x to acheive the
	 *         minimum value
	 * 
	 * @see pal.math.UnivariateFunction
	 */
	double getMin(UnivariateFunction uf);

	/**
	 * <p>
	 * Minimises the approximation model defined by the parameters (points) to
	 * find the minimum value of f(x). This method uses only the functions
	 * parameters for finding/computing the minimum.
	 * <p>
	 * 
	 * @return x : f(x) = minimum, ie the value of f and x to acheive the
	 *         minimum value
	 */
	double getMin(double xMin, double xMax);

	/**
	 * <p>
	 * Utility class providing some static helper methods for the use of
	 * UnivariateApproximation and DerivativeUnivariateApproximation.
	 */
	public static final class Utils {

		/**
		 * <p>
		 * Return the difference between the given function and given
		 * approximation. The error is calculated over the range of the
		 * function. <b>The function and approximation must have bounds on the
		 * x-axis.</b>
		 * <p>
		 * 
		 * @param points
		 *            number of evenly spaced points to use in estimating the
		 *            area between the curves. A higher value gives a better
		 *            estimate.
		 * @return the average squared error between approximation and function
		 *         for each of the evenly-spaced data points.
		 */
		public final static double assess(final UnivariateApproximation um,
				final UnivariateFunction uf, final int points) {
			// The range comes from the function's reported bounds. An infinite bound would make
			// every sample position NaN.
			return assess(um, uf, uf.getLowerBound(), uf.getUpperBound(),
					points);
		}

		/**
		 * <p>
		 * Return the difference between the given function and given
		 * approximation. The error is only calculated over the given range.
		 * <p>
		 * 
		 * @param points
		 *            number of evenly spaced points to use in estimating the
		 *            area between the curves. A higher value gives a better
		 *            estimate.
		 * @return the average squared error between approximation and function
		 *         for each of the evenly-spaced data points.
		 */
		public final static double assess(final UnivariateApproximation um,
				final UnivariateFunction uf, final double xMin,
				final double xMax, final int points) {
			double totalError = 0.0;
			final double range = xMax - xMin;
			// Samples points + 1 positions, both ends included. For example, points = 4 over [0,
			// 2] gives x = 0, 0.5, 1, 1.5, 2. points must be positive: with 0 the only x is 0.0 /
			// 0 + xMin, which is NaN.
			for (int i = 0; i <= points; i++) {
				// range * i is evaluated first as a double, so the division is floating point.
				// Writing i / points first would be integer division and give 0 for every i below
				// points.
				final double x = range * i / points + xMin;
				final double actual = uf.evaluate(x);
				final double approximation = um.estimate(x);
				final double diff = actual - approximation;
				totalError += diff * diff;
			}
			// Divides by the sample count, points + 1, so the result is a mean squared difference
			// rather than an area. For example, a squared total of 10 over 5 samples gives 2.
			return totalError / (points + 1);
		}

		/**
		 * <p>
		 * Get an array of double values (y-values) representing equally spaced
		 * points (x-values) as defined by the given approximation. The area of
		 * interest is the range of the given function.<b>Range
		 * involves bounds on on the x-axis</b>.
		 * <p>
		 * 
		 * @param uf
		 *            the univariate function
		 * @param points
		 *            the number of points to collect and return
		 * @return the values for the given points covering the are of the
		 *         function.
		 */
		public final static double[] getPoints(final UnivariateApproximation ua,
				final UnivariateFunction uf, final int points) {
			// Same bounds rule as assess: both bounds must be finite for the sample positions to
			// be numbers.
			return getPoints(ua, uf.getLowerBound(), uf.getUpperBound(), points);
		}

		/**
		 * <p>
		 * Get an array of double values representing equally spaced points as
		 * defined by the given approximation. The area of interest is the range
		 * of the given function.
		 * <p>
		 * 
		 * @param points
		 *            the number of points to collect and return
		 * @return the values for the given points
		 */
		public final static double[] getPoints(final UnivariateApproximation ua,
				final double xMin, final double xMax, final int points) {
			// Holds points + 1 values, both ends included, so index i corresponds to x = xMin +
			// (xMax - xMin) * i / points.
			double points_[] = new double[points + 1];
			final double range = xMax - xMin;
			for (int i = 0; i <= points; i++) {
				final double x = range * i / points + xMin;
				final double approximation = ua.estimate(x);
				points_[i] = approximation;
			}
			return points_;
		}

		/**
		 * <p>
		 * Get an array of double values representing equally spaced points of
		 * the supplied function. The area of interest is the range of the given
		 * function.<b>Range involves bounds on on the x-axis</b>.
		 * <p>
		 * 
		 * @param uf
		 *            the univariate function
		 * @param points
		 *            the number of points to collect and return
		 * @return the values for the given points covering the are of the
		 *         function.
		 */
		public final static double[] getPoints(final UnivariateFunction uf,
				final int points) {
			return getPoints(uf, uf.getLowerBound(), uf.getUpperBound(), points);
		}

		/**
		 * <p>
		 * Get an array of double values representing equally spaced points of
		 * the supplied function. The area of interest is the range of the given
		 * function.
		 * <p>
		 * 
		 * @param uf
		 *            the univariate function
		 * @param points
		 *            the number of points to collect and return
		 * @return the values for the given points
		 */
		public final static double[] getPoints(final UnivariateFunction uf,
				final double xMin, final double xMax, final int points) {
			// Uses the same sampling as the approximation overload, so index i of both arrays
			// refers to the same x and they can be compared element by element.
			double points_[] = new double[points + 1];
			final double range = xMax - xMin;
			for (int i = 0; i <= points; i++) {
				final double x = range * i / points + xMin;
				final double actual = uf.evaluate(x);
				points_[i] = actual;
			}
			return points_;
		}

		/**
		 * Gives an approximation the UnivariateFunction view with the given bounds, so it can be
		 * passed wherever a function with bounds is expected.
		 */
		public final static UnivariateFunction wrap(
				final UnivariateApproximation ua, final double xMin,
				final double xMax) {
			return new FunctionWrapper(ua, xMin, xMax);
		}

		private final static class FunctionWrapper implements
				UnivariateFunction {

			private final UnivariateApproximation ua_;

			private final double minX_;

			private final double maxX_;

			public FunctionWrapper(UnivariateApproximation ua, double xMin,
					double xMax) {
				// Keeps a reference, so matching ua again later changes what this wrapper
				// evaluates.
				ua_ = ua;
				minX_ = xMin;
				maxX_ = xMax;
			}

			/**
			 * Arguments outside minX_..maxX_ are not rejected; the bounds are only reported.
			 */
			public final double evaluate(double argument) {
				return ua_.estimate(argument);
			}

			public final double getLowerBound() {
				return minX_;
			}

			public final double getUpperBound() {
				return maxX_;
			}
		}
	}
}
