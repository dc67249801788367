// Replaces pal.substmodel.SaturatedSingleSplitDistribution of the outside pal library for this
// project, written from this project's callers.
package pal.substmodel;

/**
 * Any joint distribution: one weight per (before, after) pair, n*n in all. Given n initial
 * values, the pairs start as the product of those proportions.
 */
public class SaturatedSingleSplitDistribution extends SingleSplitDistribution {

	public SaturatedSingleSplitDistribution(int numberOfCategories, double[] initialValues) {
		super(numberOfCategories, numberOfCategories * numberOfCategories,
				initialValues.length == numberOfCategories ? product(initialValues) : initialValues);
	}

	private static double[] product(double[] p) {
		double[] w = new double[p.length * p.length];
		for (int i = 0; i < p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				w[i * p.length + j] = p[i] * p[j];
			}
		}
		return w;
	}

	public void getDistribution(double[][] store) {
		int n = getNumberOfBaseTransitionCategories();
		double total = 0;
		for (double w : weights_) {
			total += w;
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				store[i][j] = weights_[i * n + j] / total;
			}
		}
	}
}
