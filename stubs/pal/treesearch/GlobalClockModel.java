// Replaces pal.treesearch.GlobalClockModel of the outside pal library for this project, written
// from this project's callers.
package pal.treesearch;

import pal.eval.MolecularClockLikelihoodModel;

/**
 * A molecular clock: all leaves at height 0, heights in expected substitutions.
 */
public class GlobalClockModel extends ConstraintModel {

	public GlobalClockModel(MolecularClockLikelihoodModel.Instance likelihoodModel) {
		super(likelihoodModel.getSubstitutionModel());
	}

	public String getRateModelSummary() {
		return "Global clock";
	}
}
