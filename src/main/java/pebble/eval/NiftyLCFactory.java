package pebble.eval;

import pal.alignment.SitePattern;
import pal.eval.LikelihoodCalculator;
import pal.substmodel.RateMatrix;
import pal.tree.Tree;

/**
 * Makes the quick nucleotide calculators (NucleotideLikelihoodCalculator), for a single rate
 * matrix on site patterns.
 */
public class NiftyLCFactory {
	private static final NiftyLCFactory INSTANCE = new NiftyLCFactory();

	public static final NiftyLCFactory getInstance() {
		return INSTANCE;
	}

	public LikelihoodCalculator getLikelihoodCalculator(SitePattern pattern, Tree tree, RateMatrix model) {
		return new NucleotideLikelihoodCalculator(pattern, tree, model);
	}
}
