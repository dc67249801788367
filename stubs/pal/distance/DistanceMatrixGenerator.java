// Replaces pal.distance.DistanceMatrixGenerator of the outside pal library for this project,
// written from this project's callers.
package pal.distance;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentGenerator;
import pal.alignment.SitePattern;
import pal.substmodel.SubstitutionModel;
import pal.util.AlgorithmCallback;

/**
 * Gives a new distance matrix on each call, such as one per bootstrap replicate of some data.
 */
public interface DistanceMatrixGenerator extends Serializable {

	DistanceMatrix generateNextMatrix(AlgorithmCallback callback);

	public static final class Utils {

		/**
		 * Each call makes a bootstrap replicate of alignment and gives its maximum-likelihood
		 * distances under model.
		 */
		public static final DistanceMatrixGenerator createEvolutionary(Alignment alignment, final SubstitutionModel model) {
			final AlignmentGenerator replicates = AlignmentGenerator.Utils.createBootstrapGenerator(alignment);
			return new DistanceMatrixGenerator() {
				public DistanceMatrix generateNextMatrix(AlgorithmCallback callback) {
					return new AlignmentDistanceMatrix(SitePattern.getSitePattern(replicates.getNextAlignment()), model, callback);
				}
			};
		}
	}
}
