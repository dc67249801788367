/*
 * Converts the alignment to nucleotides and prints two likelihood figures for the same tree and
 * model. One comes from LikelihoodValue over site patterns and one from
 * GeneralLikelihoodCalculator, so the two routes can be compared. Nothing is returned.
 */
package pebble.functions;

import java.io.Serializable;

import pal.alignment.Alignment;
import pal.alignment.DataTranslator;
import pal.alignment.SitePattern;
import pal.datatype.Nucleotides;
import pal.eval.GeneralLikelihoodCalculator;
import pal.eval.LikelihoodValue;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;

/** 
 * Construct a likelihood value (PAL native).
 */
class MultiTestLikelihood
	implements Serializable {
	public void perform(Tree t, Alignment a, SubstitutionModel sm) {
		DataTranslator dt = new DataTranslator(a);
		// Reading offset 0: translation starts at the first site.
		a = dt.toAlignment(Nucleotides.DEFAULT_INSTANCE, 0);


		GeneralLikelihoodCalculator glc = new GeneralLikelihoodCalculator(a, t, sm);

		// LikelihoodValue works on site patterns, so the alignment is compressed into them first;
		// the tree and model must be set before compute is called.
		LikelihoodValue lv = new LikelihoodValue(SitePattern.getSitePattern(a));
		lv.setTree(t);
		lv.setModel(sm);
		System.out.println("Likelihood value:" + lv.compute());
		System.out.println("GLC Likelihood:" + glc.calculateLogLikelihood());
	}
}
