/*
 * Builds a codon model that changes once along a clock-constrained tree and prints likelihood
 * checks. It roots the tree bifurcately and converts the alignment to codons. It estimates
 * frequencies, then makes two positive-selection rate matrix groups, one for before and one for
 * after the change, each from its own kappa and omega stores. A single-change temporal generator
 * joins them at a sample-linked change point. The ClockConstrainedOptimiser is scored by its own
 * calculation and, for comparison, by a GeneralLikelihoodCalculator on the tree it builds under a
 * plain positive-selection model. The returned tree is the optimiser's PAL tree.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTable;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.eval.GeneralLikelihoodCalculator;
import pal.math.ConjugateDirectionSearch;
import pal.math.OrthogonalSearch;
import pal.misc.MutableDouble;
import pal.misc.ParameterizedDoubleBundle;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.PositiveSelectionRateMatrixGroup;
import pal.substmodel.RateMatrixGroup;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.TemporalModelChange;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;
import pal.tree.TreeManipulator;

import pebble.tree.likelihood.ClockConstrainedFramework;
import pebble.tree.likelihood.ClockConstrainedOptimiser;
import pebble.tree.likelihood.ProbabilityModel;
import pebble.tree.likelihood.SaturatedProbabilityModel;
import pebble.tree.likelihood.SimpleTemporalLikelihoodModel;
import pebble.tree.likelihood.SingleChangeTemporalLikelihoodModel;
import pebble.tree.likelihood.TemporalLikelihoodModel;

/**
 * Builds a split positive selection model on a clock-constrained tree and prints likelihood summaries.
 */
class ConstrainedOptimisation
	implements Serializable {

	public
	Tree perform(Tree t, Alignment a, SubstitutionModel sm, TimeOrderCharacterData tocd) {

		TreeManipulator tr = new TreeManipulator(t, TreeManipulator.BIFURCATE_CONSTRUCTION);
		t = tr.getDefaultRootTree();

		DataTranslator trans = new DataTranslator(a);
		// Reading-frame offset 0: codons start at the first site.
		a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);

		double[] freqs = AlignmentUtils.estimateFrequencies(a);

		CodonTable c = CodonTableFactory.createUniversalTranslator();

		// createKappaStore makes each store, including the two omega stores; each holds a starting
		// value and a display name.
		MutableDouble beforeOmega = YangCodonModel.createKappaStore(2.2100, "Before split omega");
		MutableDouble afterOmega = YangCodonModel.createKappaStore(4.6740, "After split omega");

		MutableDouble beforeKappa = YangCodonModel.createKappaStore(2.0000, "Before split kappa");
		MutableDouble afterKappa = YangCodonModel.createKappaStore(2.0000, "After split kappa");


		// A plain positive-selection model with both values at 2.0. It serves the
		// GeneralLikelihoodCalculator checks and the simple generator used for the summary
		// comparison.
		sm = new YangCodonModel.SimplePositiveSelection(CodonTableFactory.createUniversalTranslator(), freqs, 2.0, 2.0);


		// The upper group takes the before-split stores and the lower group the after-split
		// stores. Both use the same frequencies and codon table, so only kappa and omega differ
		// across the change.
		RateMatrixGroup upper = new PositiveSelectionRateMatrixGroup(beforeKappa, beforeOmega, freqs, c);
		RateMatrixGroup lower = new PositiveSelectionRateMatrixGroup(afterKappa, afterOmega, freqs, c);

		ParameterizedDoubleBundle db = new ParameterizedDoubleBundle(new MutableDouble[]{
				beforeKappa,
				afterKappa,
				beforeOmega,
				afterOmega});

		// The probability model is sized from the upper group's count of transition categories.
		ProbabilityModel pm = new SaturatedProbabilityModel(upper.getNumberOfTransitionCategories());

		TemporalLikelihoodModel.Generator simpleCalcGenerator = SimpleTemporalLikelihoodModel.createGenerator(sm);


		// The change point is linked to sample tocd.getSampleCount() - 1, for example 4 when there
		// are five samples.
		TemporalLikelihoodModel.Generator calcGenerator =
				SingleChangeTemporalLikelihoodModel.createGenerator(upper,
																	lower,
																	pm,
																	TemporalModelChange.Utils.getSampleLinked(
																			tocd.getSampleCount() - 1));

		// The optimiser is built with the single-change generator, not the simple one, so its own
		// likelihood uses the split model.
		ClockConstrainedOptimiser co = new ClockConstrainedOptimiser(t.getRoot(), a,
																	 new ClockConstrainedFramework(tocd, true),
																	 calcGenerator);

		// Scores the optimiser's tree under the plain model, giving a figure to set beside the
		// optimiser's own likelihood printed below.
		GeneralLikelihoodCalculator glc = new GeneralLikelihoodCalculator(a, co.buildPALTree(), sm);
		System.out.println("GLC  Likelihood (pre):" + glc.calculateLogLikelihood());
		System.out.println("Substitution Model:" + sm);
		System.out.println("Likelihood Model:" + calcGenerator);

		System.out.println("Calculate Likelihood:" + co.calculateLogLikelihood());

		new OrthogonalSearch();
		new ConjugateDirectionSearch();
		int numberOfRounds = 4;

		// A fresh calculator on a newly built tree from the optimiser, printed as the post figure.
		GeneralLikelihoodCalculator glc1 = new GeneralLikelihoodCalculator(a, co.buildPALTree(), sm);
		System.out.println("GLC  Likelihood (post):" + glc1.calculateLogLikelihood());
		// Prints both generators' model summaries together, so the split model can be compared
		// with the plain one.
		System.out.println("Calc summary:" + calcGenerator.getSubstitutionModelSummary());
		System.out.println("Simple Calc summary:" + simpleCalcGenerator.getSubstitutionModelSummary());
		return co.buildPALTree();
	}
}
