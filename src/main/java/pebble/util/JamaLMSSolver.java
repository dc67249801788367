/*
 * Solves a least squares problem by handing the design matrix and a one-column observed matrix to
 * Jama's solve, then returning the solution column as a plain array.
 */
package pebble.util;

import java.io.Serializable;

import Jama.Matrix;

import pal.math.LMSSolver;

/**
 * Least squares through Jama's QR decomposition.
 */
public class JamaLMSSolver implements LMSSolver, Serializable {

	public static final JamaLMSSolver INSTANCE = new JamaLMSSolver();

	public double[] solve(double[][] design, double[] observed) {
		return new Matrix(design).solve(new Matrix(observed, observed.length)).getColumnPackedCopy();
	}
}
