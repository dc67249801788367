package pebble.tree.likelihood;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;

/**
 * The outcome of optimising a LikelihoodTask: the fitted tree, the maximum log likelihood, the
 * number of free parameters fitted and the fitted model values.
 */
public class LikelihoodResult implements Serializable {

	private final LikelihoodTask task_;
	private final Tree tree_;
	private final double logLikelihood_;
	private final int numberOfParameters_;
	private final String modelSummary_;

	public LikelihoodResult(LikelihoodTask task, Tree tree, double logLikelihood, int numberOfParameters,
			String modelSummary) {
		task_ = task;
		tree_ = tree;
		logLikelihood_ = logLikelihood;
		numberOfParameters_ = numberOfParameters;
		modelSummary_ = modelSummary;
	}

	public Tree extractTree() {
		return tree_;
	}

	public double getLogLikelihood() {
		return logLikelihood_;
	}

	public int getNumberOfParameters() {
		return numberOfParameters_;
	}

	public String getModelSummary() {
		return modelSummary_;
	}

	/**
	 * The task's summary with the size of the data it was fitted against: the number of sampling
	 * times in tocd and the sequences and sites of the base alignment.
	 */
	public String getSummary(TimeOrderCharacterData tocd, Alignment base) {
		return task_.summarise() + "Samples: " + tocd.getSampleCount() + ", sequences: " + base.getSequenceCount()
				+ ", sites: " + base.getSiteCount() + "\n";
	}

	/**
	 * The tree the task started from and the fitted tree, for comparison.
	 */
	public Tree[] getTreeTest(TimeOrderCharacterData tocd, Alignment base) {
		return new Tree[] { task_.getStartTree(), tree_ };
	}

	public String toString() {
		return "Likelihood result: " + logLikelihood_;
	}
}
