/*
 * Converts the alignment to codons, estimates codon frequencies from it, builds a CodonMatrix
 * model from omega and kappa variables, and fits the likelihood tree by orthogonal search. Data
 * moves alignment → codon alignment → frequencies → CodonMatrix → SubstitutionModel →
 * LikelihoodTree, and the tree is then minimised and turned into a PAL tree. The alignment has to
 * be re-typed to the matrix's data type before the tree is built. The prints after the search read
 * lt and model again, so they show whatever state the search left behind.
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
import pal.misc.Utils;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

import pebble.molevol.CodonMatrix;
import pebble.molevol.CodonVariable;
import pebble.molevol.KappaCodonVariable;
import pebble.molevol.OmegaCodonVariable;
import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

/**
 * Optimises a codon matrix model with omega and kappa variables and reports the likelihood.
 *
 */
class AndrewTestMyCodonMatrix
		implements Serializable {

	public Tree perform(Tree t, Alignment a) {
		DataTranslator trans = new DataTranslator(a);
		// Reading-frame offset 0: codons start at the first site.
		a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
		double[] frequencies = AlignmentUtils.estimateFrequencies(a);
		System.out.println("Frequencies:" + Utils.toString(frequencies));

		// The numbers passed to the omega and kappa variables are only starting values; the search
		// below may move them.
		CodonMatrix cm = new CodonMatrix(CodonTableFactory.createUniversalTranslator(),
										 new CodonVariable[]{new OmegaCodonVariable(37.63538),
															 new KappaCodonVariable(3.52302)},
										 new CodonVariable[0],
										 frequencies,
										 false);
		System.out.println("CM DAtaType:" + cm.getDataType());
		// Re-types the alignment to the matrix's own data type, so its states index the same codon
		// space the model uses.
		a = AlignmentUtils.getChangedDataType(a, cm.getDataType());

		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(cm);


		System.out.println("Pre model:" + model);
		LikelihoodTree lt = new LikelihoodTree(new Unconstrained(model, true), a, t, a, true);

		long startTime = System.currentTimeMillis();

		MultivariateFunction mf = lt.generateSimpleFunction();
		OrthogonalSearch orth = new OrthogonalSearch();
		// The search starts from the tree's current framework arguments. The two 6s set the
		// precision, in decimal digits, asked of the function value and of the arguments. The
		// minimum is negated to give a log likelihood.
		double lh = -orth.findMinimum(mf,
									  lt.getCurrentFrameworkArguments(),
									  6,
									  6,
									  MinimiserMonitor.Utils.createSystemOuptutMonitor());

		System.out.println("Finished after:" + (System.currentTimeMillis() - startTime));
		System.out.println("Maximum log lh:" + lt.getLogLikelihood());
		System.out.println("Post Model:" + model);

		Tree result = lt.generateRepresentation();

		System.out.println("Likelihood:" + lt.getLogLikelihood());
		return result;
	}
}
