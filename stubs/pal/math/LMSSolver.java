// Part of the replacement of the outside pal library for this project: the least squares
// solver that pal.supgma.SUPGMABase is given (the project's pebble.util.JamaLMSSolver).
package pal.math;

/**
 * Solves an over-determined linear system in the least squares sense.
 */
public interface LMSSolver {

	/**
	 * The x minimising |design x - observed|, design having one row per observation.
	 */
	double[] solve(double[][] design, double[] observed);
}
