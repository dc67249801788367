// Replaces pal.eval.LikelihoodValue of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import pal.alignment.SitePattern;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

/**
 * The log-likelihood of a fixed set of site patterns, for whatever tree and model are set.
 */
public class LikelihoodValue {

	private final SitePattern pattern_;
	private Tree tree_;
	private SubstitutionModel model_;

	public LikelihoodValue(SitePattern pattern) {
		pattern_ = pattern;
	}

	public void setTree(Tree tree) {
		tree_ = tree;
	}

	public void setModel(SubstitutionModel model) {
		model_ = model;
	}

	/**
	 * The log-likelihood of the patterns on the tree under the model set last.
	 */
	public double compute() {
		return new GeneralLikelihoodCalculator(pattern_, tree_, model_).calculateLogLikelihood();
	}
}
