/*
 * Scores the codon alignment on the given tree under a positive-selection codon model whose
 * parameters are all fixed. It prints the estimated frequencies, the model and the log likelihood,
 * and returns the generated tree. No parameter is optimised, so the likelihood reflects exactly
 * the values passed to the model.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.DataTranslator;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.misc.Utils;
import pal.substmodel.SubstitutionModel;
import pal.substmodel.YangCodonModel;
import pal.tree.Tree;

import pebble.tree.likelihood.LikelihoodTree;
import pebble.tree.likelihood.Unconstrained;

/** 
 * Computes the likelihood of a fixed positive selection codon model on the tree.
 */
class AndrewTestPaml
	implements Serializable {

	public Tree perform(Tree t, Alignment a) {
		DataTranslator trans = new DataTranslator(a);
		a = trans.toAlignment(Codons.DEFAULT_INSTANCE, 0);
		double[] frequencies = AlignmentUtils.estimateFrequencies(a);
		System.out.println("Frequencies:" + Utils.toString(frequencies));

		// The five numbers are passed straight to the model as fixed parameters; nothing in this
		// method changes them.
		SubstitutionModel model
				= new YangCodonModel.SimplePositiveSelection(
				CodonTableFactory.createUniversalTranslator(),
				frequencies,
				37.63538,
				3.52302,
				0.43634,
				0.55476,
				0.00891);

		System.out.println("Pre model:" + model);
		LikelihoodTree lt = new LikelihoodTree(new Unconstrained(model, true), a, t, a, true);
		// The tree is generated straight after construction, with no search or randomising in
		// between.
		Tree result = lt.generateRepresentation();

		System.out.println("Likelihood:" + lt.getLogLikelihood());
		return result;
	}
}
