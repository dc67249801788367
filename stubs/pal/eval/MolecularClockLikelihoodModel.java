// Replaces pal.eval.MolecularClockLikelihoodModel of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import java.io.Serializable;

import pal.substmodel.SubstitutionModel;

/**
 * A likelihood model for trees under a molecular clock, where branches are spans of node height.
 */
public interface MolecularClockLikelihoodModel {

	/**
	 * One model set up with its substitution model and calculator parts.
	 */
	public static interface Instance extends Serializable {

		/**
		 * A description of the substitution model(s) as they stand.
		 */
		String getSubstitutionModelSummary();

		/** The substitution model the likelihood is calculated under. */
		SubstitutionModel getSubstitutionModel();
	}
}
