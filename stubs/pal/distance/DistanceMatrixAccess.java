// Replaces pal.distance.DistanceMatrixAccess of the outside pal library for this project,
// written from this project's callers.
package pal.distance;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.util.AlgorithmCallback;

/**
 * A way to get one distance matrix when it is needed, which may take some work.
 */
public interface DistanceMatrixAccess extends Serializable {

	DistanceMatrix obtainMatrix(AlgorithmCallback callback);

	public static final class Utils {

		/** Access to a matrix already made. */
		public static final DistanceMatrixAccess createSimple(final DistanceMatrix matrix) {
			return new DistanceMatrixAccess() {
				public DistanceMatrix obtainMatrix(AlgorithmCallback callback) {
					return matrix;
				}
			};
		}

		/** The maximum-likelihood distances of alignment under model, worked out on each request. */
		public static final DistanceMatrixAccess createEvolutionary(final Alignment alignment,
				final SubstitutionModel model) {
			return new DistanceMatrixAccess() {
				public DistanceMatrix obtainMatrix(AlgorithmCallback callback) {
					return new AlignmentDistanceMatrix(pal.alignment.SitePattern.getSitePattern(alignment), model, callback);
				}
			};
		}
	}
}
