// Replaces pal.tree.TreeGenerator of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.distance.DistanceMatrixGenerator;
import pal.util.AlgorithmCallback;

/**
 * A source of trees, such as one tree per bootstrap replicate of some data.
 */
public interface TreeGenerator {

	/**
	 * Builds the next tree, reporting progress to callback.
	 */
	Tree getNextTree(AlgorithmCallback callback);

	public static final class Utils {

		/**
		 * Each call builds the neighbour-joining tree of the generator's next matrix, rooted by
		 * the outgroup members (left unrooted when outgroup is null).
		 */
		public static final TreeGenerator createNeighbourJoiningGenerator(final DistanceMatrixGenerator matrices,
				final String[] outgroup) {
			return new TreeGenerator() {
				public Tree getNextTree(AlgorithmCallback callback) {
					Tree t = new NeighborJoiningTree(matrices.generateNextMatrix(callback));
					return outgroup == null ? t : new TreeManipulator(t).getTreeRootedBy(outgroup);
				}
			};
		}
	}
}
