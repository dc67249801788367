// Replaces pal.substmodel.VariableIndependentSingleSplitDistribution of the outside pal
// library for this project, written from this project's callers.
package pal.substmodel;

/**
 * The categories before and after the split are independent, each with its own proportions:
 * n weights before, then n after (n initial values serve for both).
 */
public class VariableIndependentSingleSplitDistribution extends SingleSplitDistribution {

	public VariableIndependentSingleSplitDistribution(int numberOfCategories, double[] initialValues) {
		super(numberOfCategories, 2 * numberOfCategories, initialValues);
	}

	public void getDistribution(double[][] store) {
		fillIndependent(store, marginal(0), marginal(getNumberOfBaseTransitionCategories()));
	}
}
