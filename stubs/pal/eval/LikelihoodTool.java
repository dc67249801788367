// Replaces pal.eval.LikelihoodTool of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

/**
 * Simple entry points for likelihood calculation.
 */
public class LikelihoodTool {

	private LikelihoodTool() {
	}

	/**
	 * The log-likelihood of alignment on tree under model, with the branch lengths as they are.
	 */
	public static final double calculateLogLikelihood(Tree tree, Alignment alignment, SubstitutionModel model) {
		return new GeneralLikelihoodCalculator(alignment, tree, model).calculateLogLikelihood();
	}
}
