// Replaces pal.math.UnivariateFunction of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * A function of one argument that is bounded to [getLowerBound(), getUpperBound()].
 */
public interface UnivariateFunction {

	double evaluate(double argument);

	double getLowerBound();

	double getUpperBound();
}
