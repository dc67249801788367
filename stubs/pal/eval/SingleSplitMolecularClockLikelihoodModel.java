// Replaces pal.eval.SingleSplitMolecularClockLikelihoodModel of the outside pal library for this
// project, written from this project's callers.
package pal.eval;

import pal.misc.NeoParameterized;
import pal.substmodel.RateMatrixGroup;
import pal.substmodel.SingleSplitDistribution;

/**
 * The clock likelihood model in which the substitution process changes at one split time: one
 * group of rate matrices applies before the split, another after it.
 */
public class SingleSplitMolecularClockLikelihoodModel {

	private SingleSplitMolecularClockLikelihoodModel() {
	}

	public static final MolecularClockLikelihoodModel.Instance createInstance(final RateMatrixGroup beforeSplit,
			final RateMatrixGroup afterSplit, final NeoParameterized acrossSplitParameters,
			final SingleSplitDistribution probabilityModel, final double splitTime) {
		return new MolecularClockLikelihoodModel.Instance() {
			public String getSubstitutionModelSummary() {
				return "Before split:" + beforeSplit + "\nAfter split:" + afterSplit + "\nAcross split:"
					+ acrossSplitParameters + "\nProbabilities:" + probabilityModel + "\nSplit time:" + splitTime;
			}

			/** The process changes at the split, so no single substitution model holds for the tree. */
			public pal.substmodel.SubstitutionModel getSubstitutionModel() {
				throw new UnsupportedOperationException("No single substitution model across split time " + splitTime);
			}
		};
	}
}
