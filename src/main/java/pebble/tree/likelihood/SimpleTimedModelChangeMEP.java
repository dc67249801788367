package pebble.tree.likelihood;

import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;

/**
 * The name the codon ceblets use for SingleTimedModelChangeMEP's time-based construction: one
 * substitution model more recent than splitTime and another before it.
 */
public final class SimpleTimedModelChangeMEP {

	private SimpleTimedModelChangeMEP() {
	}

	public static final SingleTimedModelChangeMEP constructTimeBased(TimeOrderCharacterData tocd,
			SubstitutionModel recentModel, SubstitutionModel distantModel, DeltaModel deltaModel,
			double[] equilibriumFrequencies, double splitTime, boolean optimiseModel, boolean optimiseTree) {
		return SingleTimedModelChangeMEP.constructTimeBased(tocd, recentModel, distantModel, deltaModel,
				equilibriumFrequencies, splitTime, optimiseModel, optimiseTree);
	}
}
