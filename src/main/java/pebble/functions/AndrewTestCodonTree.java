/*
 * Builds a likelihood tree from two positive-selection codon models and runs an orthogonal search
 * on it, returning the tree representation built afterwards. Frequencies are estimated from the
 * codon-translated alignment and shared by both models and the model change. A free constant
 * mutation rate starting at 0.001 in the time-order data's units drives the delta model. The
 * likelihood tree supplies both the function the search minimises and its starting point. Prints
 * give the state before and after.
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
import pal.mep.ConstantMutationRate;
import pal.mep.DeltaModel;
import pal.misc.TimeOrderCharacterData;
import pal.misc.Utils;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.SingleTimedModelChangeMEP;

/**
 * Uses a single timed change between a recent and a distant substitution model
 * and optimises the likelihood.
 */
class AndrewTestCodonTree
		implements Serializable {
	public Tree perform(Tree t, Alignment a, TimeOrderCharacterData tocd) {
		double rate = 0.001;
		DataTranslator trans = new DataTranslator(a);
		// a now holds the codon form, which the frequency estimate and the likelihood tree both
		// read.
		a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
		double[] frequencies = AlignmentUtils.estimateFrequencies(a);
		System.out.println("Frequencies:" + Utils.toString(frequencies));

		SubstitutionModel recent = new YangCodonModel.SimplePositiveSelection(CodonTableFactory.createUniversalTranslator(),
															   frequencies,
															   0.000108,
															   1.439745);
		SubstitutionModel distant = new YangCodonModel.SimplePositiveSelection(CodonTableFactory.createUniversalTranslator(),
																frequencies,
																0.000100,
																1.047847);

		// The transition category probabilities of each model are printed once, before the
		// likelihood tree exists.
		System.out.println("Recent Probs:" + Utils.toString(recent.getTransitionCategoryProbabilities()));
		System.out.println("Distant Probs:" + Utils.toString(distant.getTransitionCategoryProbabilities()));

		// tStarSampleBased goes to constructTimeBased right after the frequency array, followed by
		// two true flags.
		double tStarSampleBased = 2;
		DeltaModel dm = DeltaModel.Utils.getMutationRateModelBased(ConstantMutationRate.getFreeFactory(rate, tocd.getUnits(), 1.0));

		LikelihoodTree lt = new LikelihoodTree(
				SingleTimedModelChangeMEP.constructTimeBased(tocd,
															 recent,
															 distant,
															 dm,
															 frequencies,
															 tStarSampleBased,
															 true,
															 true),
				tocd,
				t,
				a,
				true);

		// The representation and likelihood printed here describe the starting state; result is
		// rebuilt after the search.
		Tree result = lt.generateRepresentation();
		System.out.println("Likelihood:" + lt.getLogLikelihood());
		System.out.println("Complete:" + lt);


		long startTime = System.currentTimeMillis();
		System.out.println("**** Starting optimisation *******");
		MultivariateFunction mf = lt.generateSimpleFunction();
		OrthogonalSearch orth = new OrthogonalSearch();
		// The search starts from getCurrentFrameworkArguments with precision settings 6 and 6, and
		// the monitor prints its progress to standard output.
		double lh = -orth.findMinimum(mf,
									  lt.getCurrentFrameworkArguments(),
									  6,
									  6,
									  MinimiserMonitor.Utils.createSystemOuptutMonitor());
		System.out.println("Finished after:" + (System.currentTimeMillis() - startTime));
		System.out.println("Maximum log lh:" + lt.getLogLikelihood());
		// recent and distant are the same objects handed to the model change, so these prints show
		// them after the search has run.
		System.out.println("Post Recent Model:" + recent);
		System.out.println("Post Distant Model:" + distant);

		result = lt.generateRepresentation();

		return result;
	}
}
