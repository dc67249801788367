// Replaces pal.eval.SimpleMolecularClockLikelihoodModel of the outside pal library for this
// project, written from this project's callers.
package pal.eval;

import pal.substmodel.SubstitutionModel;

/**
 * The clock likelihood model of a single substitution model over the whole tree.
 */
public class SimpleMolecularClockLikelihoodModel {

	private SimpleMolecularClockLikelihoodModel() {
	}

	public static final MolecularClockLikelihoodModel.Instance createInstance(final LHCalculator.Factory calculatorFactory,
			final SubstitutionModel model) {
		return new MolecularClockLikelihoodModel.Instance() {
			public String getSubstitutionModelSummary() {
				return "Model:" + model;
			}

			public SubstitutionModel getSubstitutionModel() {
				return model;
			}
		};
	}
}
