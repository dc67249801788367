// Replaces pal.distance.DistanceTool of the outside pal library for this project,
// written from this project's callers.
package pal.distance;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;

/**
 * Simple entry points for distance matrices.
 */
public class DistanceTool {

	private DistanceTool() {
	}

	/**
	 * The maximum-likelihood distances between the sequences of a under model.
	 */
	public static final DistanceMatrix constructEvolutionaryDistances(Alignment a, SubstitutionModel model) {
		return new AlignmentDistanceMatrix(a, model);
	}
}
