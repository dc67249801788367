package pebble.eval;

import pal.alignment.Alignment;
import pal.eval.GeneralLikelihoodCalculator;
import pal.eval.LikelihoodCalculator;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

/**
 * Makes the likelihood calculators that likelihood functions and solvers use.
 */
public interface LCFactory extends java.io.Serializable {

	LikelihoodCalculator createLikelihoodCalculator(Alignment alignment, Tree tree, SubstitutionModel model);

	/** Calculators that work for any data type, model and tree (GeneralLikelihoodCalculator). */
	public static LCFactory getGeneralLCFactory() {
		return new LCFactory() {
			public LikelihoodCalculator createLikelihoodCalculator(Alignment alignment, Tree tree, SubstitutionModel model) {
				return new GeneralLikelihoodCalculator(alignment, tree, model);
			}
			public String toString() { return "General likelihood calculators"; }
		};
	}
}
