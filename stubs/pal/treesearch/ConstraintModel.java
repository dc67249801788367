// Replaces pal.treesearch.ConstraintModel of the outside pal library for this project, written
// from this project's callers.
package pal.treesearch;

import java.io.Serializable;

import pal.substmodel.SubstitutionModel;

/**
 * How a GeneralLikelihoodSearcher ties the branch lengths of a rooted tree together. Under a
 * clock, nodes have heights (leaves the heights this model gives them), and a branch's length in
 * expected substitutions comes from the heights of its two ends and the model's rate parameters;
 * otherwise every branch length is free.
 */
public abstract class ConstraintModel implements Serializable {

	private final SubstitutionModel model_;

	protected ConstraintModel(SubstitutionModel model) {
		model_ = model;
	}

	public SubstitutionModel getSubstitutionModel() {
		return model_;
	}

	public abstract String getRateModelSummary();

	/** Whether branch lengths follow from node heights. */
	public boolean isClock() {
		return true;
	}

	/** The fixed height of the leaf of that name. */
	public double getLeafHeight(String name) {
		return 0;
	}

	/** The largest height that an internal node may have above its highest child. */
	public double getMaximumHeightGap() {
		return 10;
	}

	/** Expected substitutions on a branch from a node at lowerHeight up to its parent at upperHeight. */
	public double getExpectedSubstitutions(double lowerHeight, double upperHeight) {
		return upperHeight - lowerHeight;
	}

	public int getNumberOfRateParameters() {
		return 0;
	}

	public double getRateParameter(int n) {
		throw new IndexOutOfBoundsException("No rate parameter " + n);
	}

	public void setRateParameter(int n, double value) {
		throw new IndexOutOfBoundsException("No rate parameter " + n);
	}

	public double getRateLowerLimit(int n) {
		return 0;
	}

	public double getRateUpperLimit(int n) {
		return 1;
	}
}
