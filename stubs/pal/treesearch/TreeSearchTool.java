// Replaces pal.treesearch.TreeSearchTool of the outside pal library for this project, written
// from this project's callers.
package pal.treesearch;

import pal.alignment.Alignment;
import pal.math.OrthogonalSearch;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.util.AlgorithmCallback;

/**
 * One-call uses of UnrootedMLSearcher.
 */
public class TreeSearchTool {

	private static final double TOLERANCE = 1e-6;

	private TreeSearchTool() {
	}

	public static double calculateLogLikelihood(Tree tree, Alignment alignment, SubstitutionModel model) {
		return new UnrootedMLSearcher(tree.getRoot(), alignment, model).calculateLogLikelihood();
	}

	/**
	 * The tree with its branch lengths (and, with optimiseModel, the model's parameters, in
	 * alternation) fitted by maximum likelihood; the topology stays.
	 */
	public static Tree optimiseUnrootedFixed(Tree tree, Alignment alignment, SubstitutionModel model, boolean optimiseModel) {
		UnrootedMLSearcher searcher = new UnrootedMLSearcher(tree.getRoot(), alignment, model);
		AlgorithmCallback callback = AlgorithmCallback.Utils.getNullCallback();
		double score = searcher.simpleOptimiseLikelihood(TOLERANCE, callback);
		while (optimiseModel) {
			searcher.optimiseModel(new OrthogonalSearch(), 6, 6, null);
			double next = searcher.simpleOptimiseLikelihood(TOLERANCE, callback);
			optimiseModel = next - score > TOLERANCE;
			score = next;
		}
		return searcher.buildPALTree();
	}
}
