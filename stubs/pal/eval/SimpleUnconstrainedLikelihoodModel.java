// Replaces pal.eval.SimpleUnconstrainedLikelihoodModel of the outside pal library for this
// project, written from this project's callers.
package pal.eval;

import java.io.Serializable;

import pal.substmodel.SubstitutionModel;

/**
 * The likelihood model of a single substitution model on a tree of free branch lengths.
 */
public class SimpleUnconstrainedLikelihoodModel {

	private SimpleUnconstrainedLikelihoodModel() {
	}

	public static final Instance createInstance(final LHCalculator.Factory calculatorFactory, final SubstitutionModel model) {
		return new Instance() {
			public String getSubstitutionModelSummary() {
				return "Model:" + model;
			}

			public SubstitutionModel getSubstitutionModel() {
				return model;
			}
		};
	}

	/**
	 * One model set up with its substitution model and calculator parts.
	 */
	public static interface Instance extends Serializable {

		String getSubstitutionModelSummary();

		SubstitutionModel getSubstitutionModel();
	}
}
