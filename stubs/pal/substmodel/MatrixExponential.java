// Replaces pal.substmodel.MatrixExponential of the outside pal library for this project,
// written from this project's callers.
package pal.substmodel;

import java.io.Serializable;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

/**
 * P(t) = exp(Qt) for the reversible rate matrix Q of a RateMatrix (Q[i][j] = R[i][j]*pi[j],
 * scaled to one expected substitution per unit time). Q is made symmetric by the similarity
 * D^1/2 Q D^-1/2 (D = diag(pi)), so that a symmetric eigen-decomposition serves.
 */
public class MatrixExponential implements Serializable {

	/** Frequencies are taken as at least this, so that a zero frequency does not divide by zero. */
	private static final double MIN_FREQUENCY = 1e-12;

	private int dimension_;
	private double[] eigenvalues_;
	private double[][] left_, right_;
	private double[][] store_;

	public MatrixExponential(RateMatrix matrix) {
		setMatrix(matrix);
	}

	/** Reads the matrix's current relative rates and frequencies and decomposes them. */
	public void setMatrix(RateMatrix matrix) {
		double[][] rates = matrix.getRelativeRates();
		double[] pi = matrix.getEquilibriumFrequencies();
		int n = pi.length;
		dimension_ = n;
		double[] p = new double[n];
		for (int i = 0; i < n; i++) {
			p[i] = Math.max(pi[i], MIN_FREQUENCY);
		}
		double[][] q = new double[n][n];
		double total = 0;
		for (int i = 0; i < n; i++) {
			double sum = 0;
			for (int j = 0; j < n; j++) {
				if (i != j) {
					q[i][j] = rates[i][j] * p[j];
					sum += q[i][j];
				}
			}
			q[i][i] = -sum;
			total += p[i] * sum;
		}
		double scale = total > 0 ? total : 1;
		double[][] s = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j <= i; j++) {
				double v = (i == j) ? q[i][i]
						: 0.5 * (Math.sqrt(p[i] / p[j]) * q[i][j] + Math.sqrt(p[j] / p[i]) * q[j][i]);
				s[i][j] = s[j][i] = v / scale;
			}
		}
		EigenvalueDecomposition ed = new EigenvalueDecomposition(new Matrix(s));
		double[][] v = ed.getV().getArray();
		eigenvalues_ = ed.getRealEigenvalues();
		left_ = new double[n][n];
		right_ = new double[n][n];
		for (int i = 0; i < n; i++) {
			double root = Math.sqrt(p[i]);
			for (int k = 0; k < n; k++) {
				left_[i][k] = v[i][k] / root;
				right_[k][i] = v[i][k] * root;
			}
		}
		store_ = new double[n][n];
		setDistance(0);
	}

	public void setDistance(double distance) {
		compute(distance, false);
	}

	/** As setDistance, but the table is stored transposed: [to][from]. */
	public void setDistanceTranspose(double distance) {
		compute(distance, true);
	}

	private void compute(double distance, boolean transpose) {
		int n = dimension_;
		double[] e = new double[n];
		for (int k = 0; k < n; k++) {
			e[k] = Math.exp(eigenvalues_[k] * distance);
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				double sum = 0;
				for (int k = 0; k < n; k++) {
					sum += left_[i][k] * e[k] * right_[k][j];
				}
				if (sum < 0) {
					sum = 0;
				}
				if (transpose) {
					store_[j][i] = sum;
				} else {
					store_[i][j] = sum;
				}
			}
		}
	}

	public double getTransitionProbability(int row, int column) {
		return store_[row][column];
	}

	public void getTransitionProbabilities(double[][] probabilityStore) {
		for (int i = 0; i < dimension_; i++) {
			System.arraycopy(store_[i], 0, probabilityStore[i], 0, dimension_);
		}
	}
}
