/*
 * Fits a positive-selection codon model on the tree by orthogonal search from a randomised start.
 * The alignment is converted to codons and frequencies are estimated from it. The model and
 * likelihood tree are built, and the framework is randomised. The starting likelihood and tree are
 * printed, then the search minimises the tree's simple function, and the tree is regenerated so
 * the returned result reflects the fitted state.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.math.MinimiserMonitor;
import pal.math.MultivariateFunction;
import pal.math.OrthogonalSearch;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

/**
 * Optimises a single unconstrained codon model on the tree, starting from a randomised framework.
 */
class AndrewTestSimpleCodonTree
		implements Serializable {
	public Tree perform(Tree t, Alignment a) {
		DataTranslator trans = new DataTranslator(a);
		a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
		double[] frequencies = AlignmentUtils.estimateFrequencies(a);

		// Uses the two-value constructor, so only these two parameters are set here.
		SubstitutionModel model
				= new YangCodonModel.SimplePositiveSelection(CodonTableFactory.createUniversalTranslator(), frequencies, 0.000108, 1.439745);
		System.out.println("Pre model:" + model);
		LikelihoodTree lt = new LikelihoodTree(new Unconstrained(model, true), a, t, a, true);
		// Randomising before the first representation means the printed starting likelihood is
		// that of the random framework, not of the constructed one.
		lt.randomiseFramework();
		Tree result = lt.generateRepresentation();

		System.out.println("Likelihood:" + lt.getLogLikelihood());
		System.out.println("Complete:" + lt);

		long startTime = System.currentTimeMillis();
		System.out.println("**** Starting optimisation *******");
		MultivariateFunction mf = lt.generateSimpleFunction();
		OrthogonalSearch orth = new OrthogonalSearch();
		// The search starts from the framework arguments as randomised above. The two 6s set the
		// digits of precision for function value and arguments.
		double lh = -orth.findMinimum(mf,
									  lt.getCurrentFrameworkArguments(),
									  6,
									  6,
									  MinimiserMonitor.Utils.createSystemOuptutMonitor());
		System.out.println("Finished after:" + (System.currentTimeMillis() - startTime));
		System.out.println("Maximum log lh:" + lt.getLogLikelihood());
		System.out.println("Post Model:" + model);
		// Regenerated after the search; the representation taken before the search would still
		// hold the random starting state.
		result = lt.generateRepresentation();

		return result;
	}
}
