// Replaces pal.substmodel.RateMatrixUtils of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

/**
 * Helpers for arrays of rate matrices.
 */
public class RateMatrixUtils {

	/** An array of clones of each matrix (null stays null). */
	public static final RateMatrix[] getCopy(RateMatrix[] matrices) {
		if (matrices == null) {
			return null;
		}
		RateMatrix[] copy = new RateMatrix[matrices.length];
		for (int i = 0; i < matrices.length; i++) {
			copy[i] = (RateMatrix) matrices[i].clone();
		}
		return copy;
	}
}
