// Replaces pal.treesearch.FixedBSRDTGlobalClockModel of the outside pal library for this
// project, written from this project's callers.
package pal.treesearch;

import pal.eval.MolecularClockLikelihoodModel;
import pal.misc.SampleInformation;

/**
 * The dated-tips clock of SRDTGlobalClockModel with the substitution rate held at a given value.
 */
public class FixedBSRDTGlobalClockModel extends SRDTGlobalClockModel {

	public FixedBSRDTGlobalClockModel(SampleInformation samples, MolecularClockLikelihoodModel.Instance likelihoodModel,
			double rate) {
		super(samples, likelihoodModel, rate);
	}

	public int getNumberOfRateParameters() {
		return 0;
	}

	public String getRateModelSummary() {
		return "Single rate dated tips, fixed rate " + getSubstitutionRate();
	}
}
