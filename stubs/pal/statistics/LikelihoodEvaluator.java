// Replaces pal.statistics.LikelihoodEvaluator of the outside pal library for this project,
// written from this project's callers.
package pal.statistics;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.treesearch.UnrootedMLSearcher;
import pal.util.AlgorithmCallback;

/**
 * Gives the log-likelihood of a tree topology for an alignment.
 */
public interface LikelihoodEvaluator {

	double calculateLogLikelihood(Tree tree, Alignment alignment);

	public static final class Utils {

		private Utils() {
		}

		/**
		 * The maximum log-likelihood of the topology under model, over its branch lengths.
		 */
		public static final LikelihoodEvaluator createSimpleEvaluator(final SubstitutionModel model) {
			return new LikelihoodEvaluator() {
				public double calculateLogLikelihood(Tree tree, Alignment alignment) {
					return new UnrootedMLSearcher(tree.getRoot(), alignment, model).simpleOptimiseLikelihood(1e-6,
							AlgorithmCallback.Utils.getNullCallback());
				}
			};
		}
	}
}
