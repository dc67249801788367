// Replaces pal.treesearch.UnconstrainedModel of the outside pal library for this project,
// written from this project's callers.
package pal.treesearch;

import pal.eval.SimpleUnconstrainedLikelihoodModel;

/**
 * No constraint: every branch length is free.
 */
public class UnconstrainedModel extends ConstraintModel {

	public UnconstrainedModel(SimpleUnconstrainedLikelihoodModel.Instance likelihoodModel) {
		super(likelihoodModel.getSubstitutionModel());
	}

	public boolean isClock() {
		return false;
	}

	public String getRateModelSummary() {
		return "Unconstrained";
	}
}
