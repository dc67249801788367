/*
 * Builds a time-based single-change model from two plain rate matrices. It wraps each matrix in a
 * substitution model and passes every other argument unchanged to
 * SingleTimedModelChangeMEP.constructTimeBased, which does all the work.
 */
package pebble.tree.likelihood;

import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.RateMatrix;
import pal.substmodel.SubstitutionModel;

/**
 * SingleTimedModelChangeMEP for two plain rate matrices (one rate class each): recentMatrix
 * applies after splitTime, distantMatrix before it.
 */
public final class SimpleTimedModelChangeMEP {

	/**
	 * Has no instances; the class offers only its static builder.
	 */
	private SimpleTimedModelChangeMEP() {
	}

	public static final SingleTimedModelChangeMEP constructTimeBased(TimeOrderCharacterData tocd,
			RateMatrix recentMatrix, RateMatrix distantMatrix, DeltaModel deltaModel,
			double[] equilibriumFrequencies, double splitTime, boolean optimiseModel, boolean optimiseTree) {
		// The matrices are wrapped in the same order they are given, so the first wrapped model is
		// the recent one and the second is the distant one.
		return SingleTimedModelChangeMEP.constructTimeBased(tocd,
				SubstitutionModel.Utils.createSubstitutionModel(recentMatrix),
				SubstitutionModel.Utils.createSubstitutionModel(distantMatrix), deltaModel,
				equilibriumFrequencies, splitTime, optimiseModel, optimiseTree);
	}
}
