// Replaces pal.substmodel.ConstantIndependentSingleSplitDistribution of the outside pal
// library for this project, written from this project's callers.
package pal.substmodel;

/**
 * The categories before and after the split are independent, with the same n proportions on
 * both sides.
 */
public class ConstantIndependentSingleSplitDistribution extends SingleSplitDistribution {

	public ConstantIndependentSingleSplitDistribution(int numberOfCategories, double[] initialValues) {
		super(numberOfCategories, numberOfCategories, initialValues);
	}

	public void getDistribution(double[][] store) {
		double[] p = marginal(0);
		fillIndependent(store, p, p);
	}
}
