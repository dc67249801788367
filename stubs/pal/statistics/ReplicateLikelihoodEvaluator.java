// Replaces pal.statistics.ReplicateLikelihoodEvaluator of the outside pal library for this
// project, written from this project's callers.
package pal.statistics;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.treesearch.UnrootedMLSearcher;

/**
 * Gives the log-likelihood of a tree for a replicate of the alignment.
 */
public interface ReplicateLikelihoodEvaluator {

	double calculateReplicateLogLikelihood(Tree tree, Alignment replicate);

	public static final class Utils {

		private Utils() {
		}

		/**
		 * Resampling of estimated log-likelihoods: the tree keeps the branch lengths it has (those
		 * fitted to the original alignment), nothing is fitted again.
		 */
		public static final ReplicateLikelihoodEvaluator createRELLEvaluator(final SubstitutionModel model) {
			return new ReplicateLikelihoodEvaluator() {
				public double calculateReplicateLogLikelihood(Tree tree, Alignment replicate) {
					return new UnrootedMLSearcher(tree.getRoot(), replicate, model).calculateLogLikelihood();
				}
			};
		}
	}
}
