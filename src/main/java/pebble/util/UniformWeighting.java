/*
 * Gives equal weights with nothing to fit. Every Parameterized accessor that takes an index
 * throws, because the parameter count is 0.
 */
package pebble.util;

import java.io.PrintWriter;

/**
 * n equal weights of 1/n; it has no parameters.
 */
public class UniformWeighting implements Weighting {

	public double[] getWeights(int numberOf) {
		// For example, numberOf 4 gives four weights of 0.25, while numberOf 0 gives an empty
		// array.
		double[] weights = new double[numberOf];
		java.util.Arrays.fill(weights, 1.0 / numberOf);
		return weights;
	}

	public Weighting getWeightingCopy() {
		// Instances hold no state, so a fresh one serves as a full copy.
		return new UniformWeighting();
	}

	public void report(PrintWriter out) {
		out.println("Uniform weighting");
	}

	public int getNumParameters() { return 0; }
	/**
	 * No index is valid when there are no parameters, so every indexed accessor rejects its call.
	 */
	public void setParameter(double param, int n) { throw new IllegalArgumentException("No parameters"); }
	public double getParameter(int n) { throw new IllegalArgumentException("No parameters"); }
	public void setParameterSE(double paramSE, int n) { throw new IllegalArgumentException("No parameters"); }
	public double getLowerLimit(int n) { throw new IllegalArgumentException("No parameters"); }
	public double getUpperLimit(int n) { throw new IllegalArgumentException("No parameters"); }
	public double getDefaultValue(int n) { throw new IllegalArgumentException("No parameters"); }
}
