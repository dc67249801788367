// Replaces pal.math.MinimumReport of the outside pal library for this project,
// written from this project's callers.
package pal.math;

/**
 * What MultivariateMinimum.minimum found: the minimum value, the number of function calls
 * spent and the arguments at the minimum.
 */
public class MinimumReport implements java.io.Serializable {

	public double minimum;
	public int iterations;
	public double[] arguments;

	public MinimumReport(double minimum, int iterations, double[] arguments) {
		this.minimum = minimum;
		this.iterations = iterations;
		this.arguments = arguments;
	}
}
