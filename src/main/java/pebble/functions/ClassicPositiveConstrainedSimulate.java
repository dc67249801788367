/*
 * Simulates a codon alignment on a clock-constrained tree under a positive-selection codon model.
 * The tree is first rooted bifurcately and the alignment converted to codons. The codon
 * frequencies estimated from it feed the model. A ClockConstrainedOptimiser built from the root,
 * the alignment, a framework over the sampling times and a temporal likelihood generator produces
 * the simulated alignment. The short overload supplies default model values and derives the
 * sequence length from the input alignment.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTable;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;
import pal.tree.TreeManipulator;

import pebble.tree.likelihood.ClockConstrainedFramework;
import pebble.tree.likelihood.ClockConstrainedOptimiser;
import pebble.tree.likelihood.SimpleTemporalLikelihoodModel;
import pebble.tree.likelihood.TemporalLikelihoodModel;

/**
 *  'Evolve' an alignment.
 *
 */
class ClassicPositiveConstrainedSimulate
	implements Serializable
{

	public Alignment perform(Tree t, Alignment a, TimeOrderCharacterData tocd)
	{
		// Defaults: three p values of 0.5, kappa and omega of 2.0, and a non-stochastic
		// distribution. The length is the site count divided by 3 in integer division, so 300
		// sites give 100 and 302 sites also give 100.
		return perform(t, a, tocd, new double[]{0.5, 0.5, 0.5}, 2.0, 2.0, a.getSiteCount() / 3,false);
	}

	public Alignment perform(Tree t, Alignment a, TimeOrderCharacterData tocd, double[] pValues, double kappa,
	                         double omega, int sequenceLength, boolean stochasticDistribution)
	{
		// The tree is rooted bifurcately before anything else, because only its root node is
		// handed to the optimiser below.
		TreeManipulator tr = new TreeManipulator(t, TreeManipulator.BIFURCATE_CONSTRUCTION);
		t = tr.getDefaultRootTree();

		DataTranslator trans = new DataTranslator(a);
		// Reading-frame offset 0: codons start at the first site.
		a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);

		double[] freqs = AlignmentUtils.estimateFrequencies(a);

		CodonTable c = CodonTableFactory.createUniversalTranslator();
		// pValues must hold at least three entries; indices 0 to 2 are read here.
		SubstitutionModel sm =
				new YangCodonModel.SimplePositiveSelection(CodonTableFactory.createUniversalTranslator(), freqs, kappa, omega,
											pValues[0], pValues[1], pValues[2]);

		// Wraps the substitution model in a generator so the clock-constrained optimiser can build
		// its temporal likelihood model.
		TemporalLikelihoodModel.Generator model = SimpleTemporalLikelihoodModel.createGenerator(sm);


		ClockConstrainedOptimiser co = new ClockConstrainedOptimiser(t.getRoot(), a,
																	 new ClockConstrainedFramework(tocd, false),
																	 model);

		return co.getSimulated(sequenceLength,stochasticDistribution);
	}
}
