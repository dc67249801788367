// Replaces pal.statistics.GeneralTopologyPool of the outside pal library for this project,
// written from this project's callers.
package pal.statistics;

import pal.alignment.Alignment;
import pal.alignment.AlignmentGenerator;
import pal.tree.Tree;

/**
 * A pool whose replicates are alignments from a generator (such as bootstrap resamples), each
 * evaluated on every tree.
 */
public class GeneralTopologyPool implements TopologyPool {

	private final Tree[] trees_;
	private final ReplicateLikelihoodEvaluator replicateEvaluator_;
	private final AlignmentGenerator generator_;
	private final double[] original_;

	public GeneralTopologyPool(Tree[] trees, LikelihoodEvaluator evaluator, ReplicateLikelihoodEvaluator replicateEvaluator,
			Alignment alignment, AlignmentGenerator generator) {
		trees_ = trees;
		replicateEvaluator_ = replicateEvaluator;
		generator_ = generator;
		original_ = new double[trees.length];
		for (int i = 0; i < trees.length; i++) {
			original_[i] = evaluator.calculateLogLikelihood(trees[i], alignment);
		}
	}

	public int getNumberOfTopologies() {
		return trees_.length;
	}

	public double[] getOriginalLogLikelihoods() {
		return original_;
	}

	public double[] getNextReplicateLogLikelihoods() {
		Alignment replicate = generator_.getNextAlignment();
		double[] result = new double[trees_.length];
		for (int i = 0; i < trees_.length; i++) {
			result[i] = replicateEvaluator_.calculateReplicateLogLikelihood(trees_[i], replicate);
		}
		return result;
	}
}
