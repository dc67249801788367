package pebble.util;

import Jama.Matrix;

/**
 * Least mean squares solutions of over-determined linear systems, by Jama's QR decomposition.
 */
public class JamaLMSSolver {
	public static final JamaLMSSolver INSTANCE = new JamaLMSSolver();

	private JamaLMSSolver() {
	}

	/**
	 * The x minimising |A x - b|, for the rows of A and the entries of b.
	 */
	public double[] solve(double[][] a, double[] b) {
		return new Matrix(a).solve(new Matrix(b, b.length)).getColumnPackedCopy();
	}
}
