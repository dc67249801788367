// Replaces pal.math.MultivariateFunction of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * A function of several bounded arguments that the minimisers of this package minimise.
 */
public interface MultivariateFunction {

	double evaluate(double[] argument);

	int getNumArguments();

	double getLowerBound(int n);

	double getUpperBound(int n);

	/**
	 * Where each argument's range falls into parts, or null when nothing is known.
	 */
	OrthogonalHints getOrthogonalHints();
}
