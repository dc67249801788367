// Replaces pal.eval.GeneralLikelihoodCalculator of the outside pal library for this project,
// written from this project's callers.
package pal.eval;

import pal.alignment.Alignment;
import pal.alignment.SitePattern;
import pal.datatype.DataType;
import pal.misc.Identifier;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;
import pal.tree.Tree;

/**
 * The log-likelihood of an alignment on a tree under a substitution model, by Felsenstein's
 * pruning over the site patterns, summed over the model's rate categories. The root's
 * frequencies are the model's equilibrium frequencies, and the root's own branch is not used.
 * Leaves are matched to sequences by name; unknown states and gaps count 1 for every state.
 * Every call reads the tree, its branch lengths and the model as they are at that moment.
 */
public class GeneralLikelihoodCalculator implements LikelihoodCalculator {

	private final SitePattern pattern_;
	private final Tree tree_;
	private final SubstitutionModel model_;

	public GeneralLikelihoodCalculator(Alignment a, Tree t, SubstitutionModel model) {
		pattern_ = SitePattern.getSitePattern(a);
		tree_ = t;
		model_ = model;
	}

	public double calculateLogLikelihood() {
		double[] patternLogLikelihoods = calculatePatternLogLikelihoods();
		double sum = 0.0;
		for (int p = 0; p < patternLogLikelihoods.length; p++) {
			sum += pattern_.weight[p] * patternLogLikelihoods[p];
		}
		return sum;
	}

	/**
	 * The log-likelihood of each site pattern (not weighted by its number of sites).
	 */
	public double[] calculatePatternLogLikelihoods() {
		int categories = model_.getNumberOfTransitionCategories();
		double[] categoryProbabilities = model_.getTransitionCategoryProbabilities();
		double[] frequencies = model_.getEquilibriumFrequencies();
		double[][][] root = partials(tree_.getRoot(), categories);
		double[] result = new double[pattern_.getNumberOfPatterns()];
		for (int p = 0; p < result.length; p++) {
			double total = 0.0;
			for (int c = 0; c < categories; c++) {
				double sum = 0.0;
				for (int s = 0; s < frequencies.length; s++) {
					sum += frequencies[s] * root[c][p][s];
				}
				total += categoryProbabilities[c] * sum;
			}
			result[p] = Math.log(total);
		}
		return result;
	}

	public void release() {
	}

	/**
	 * [category][pattern][state]: the probability of the data below node given its state.
	 */
	private double[][][] partials(Node node, int categories) {
		DataType dt = model_.getDataType();
		int states = dt.getNumStates();
		int patterns = pattern_.getNumberOfPatterns();
		double[][][] result = new double[categories][patterns][states];
		if (node.isLeaf()) {
			Identifier id = node.getIdentifier();
			int sequence = id == null ? -1 : pattern_.whichIdNumber(id.getName());
			for (int p = 0; p < patterns; p++) {
				int state = sequence < 0 ? -1 : pattern_.pattern[sequence][p];
				boolean unknown = state < 0 || state >= states || dt.isUnknownState(state);
				for (int c = 0; c < categories; c++) {
					for (int s = 0; s < states; s++) {
						result[c][p][s] = unknown || s == state ? 1.0 : 0.0;
					}
				}
			}
			return result;
		}
		for (int c = 0; c < categories; c++) {
			for (int p = 0; p < patterns; p++) {
				java.util.Arrays.fill(result[c][p], 1.0);
			}
		}
		double[][][] transition = new double[categories][states][states];
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = node.getChild(i);
			double[][][] below = partials(child, categories);
			model_.getTransitionProbabilities(child.getBranchLength(), transition);
			for (int c = 0; c < categories; c++) {
				for (int p = 0; p < patterns; p++) {
					for (int from = 0; from < states; from++) {
						double sum = 0.0;
						for (int to = 0; to < states; to++) {
							sum += transition[c][from][to] * below[c][p][to];
						}
						result[c][p][from] *= sum;
					}
				}
			}
		}
		return result;
	}
}
