// Replaces pal.eval.LikelihoodSummary of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.SitePattern;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

/**
 * The log-likelihood of an alignment on a tree under a model, worked out once when made, with
 * the figures it came from, to be shown as a result.
 */
public class LikelihoodSummary implements Serializable {

	private final double logLikelihood_;
	private final int siteCount_;
	private final int patternCount_;
	private final String model_;

	public LikelihoodSummary(Tree tree, Alignment alignment, SubstitutionModel model) {
		SitePattern sp = SitePattern.getSitePattern(alignment);
		logLikelihood_ = new GeneralLikelihoodCalculator(sp, tree, model).calculateLogLikelihood();
		siteCount_ = alignment.getSiteCount();
		patternCount_ = sp.getNumberOfPatterns();
		model_ = String.valueOf(model);
	}

	public double getLogLikelihood() {
		return logLikelihood_;
	}

	public String toString() {
		return "Log likelihood: " + logLikelihood_ + "\nSites: " + siteCount_ + " (" + patternCount_
			+ " patterns)\nModel: " + model_;
	}
}
