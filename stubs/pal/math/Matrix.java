// Replaces pal.math.Matrix of the outside pal library for this project,
// written from this project's callers. Jama does the arithmetic.
package pal.math;

public class Matrix {

	private final Jama.Matrix matrix_;

	public Matrix(double[][] values) {
		matrix_ = new Jama.Matrix(values);
	}

	/**
	 * The inverse of this square matrix; throws RuntimeException when it is singular.
	 */
	public Matrix getInverse() {
		return new Matrix(matrix_.inverse().getArray());
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		double[][] values = matrix_.getArray();
		for (int i = 0; i < values.length; i++) {
			sb.append('\n');
			for (int j = 0; j < values[i].length; j++) {
				if (j > 0) {
					sb.append('\t');
				}
				sb.append(values[i][j]);
			}
		}
		return sb.toString();
	}
}
