/*
 * Checks that NucleotideLikelihoodCalculator, which works on site patterns, gives the same log
 * likelihood as the general calculator. The test uses a four-taxon alignment with one gap, a tree
 * whose root has three children, and an HKY model wrapped for the general calculator.
 */
package pebble.eval;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

import pal.alignment.SimpleAlignment;
import pal.alignment.SitePattern;
import pal.datatype.Nucleotides;
import pal.eval.GeneralLikelihoodCalculator;
import pal.misc.Identifier;
import pal.substmodel.HKY;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.tree.TreeTool;

public class LikelihoodAgreementTest {

	@Test
	public void nucleotideAndGeneralCalculatorsAgree() throws Exception {
		SimpleAlignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] {"A", "B", "C", "D"}),
			new String[] {"ACGTTAGCAA", "ACGTTAGGAC", "ATGCTAG-AC", "GTGCAAGGTC"}, Nucleotides.DEFAULT_INSTANCE);
		Tree t = TreeTool.readTree(new StringReader("((A:0.1,B:0.2):0.05,C:0.3,D:0.25);"));
		// The four base frequencies sum to 1.
		HKY hky = new HKY(2.0, new double[] {0.1, 0.2, 0.3, 0.4});
		double nucleotide = new NucleotideLikelihoodCalculator(new SitePattern(a), t, hky).calculateLogLikelihood();
		double general = new GeneralLikelihoodCalculator(a, t, SubstitutionModel.Utils.createSubstitutionModel(hky))
			.calculateLogLikelihood();
		// The two calculators must agree to 1e-9; the gap in C is part of what is compared.
		assertEquals(nucleotide, general, 1e-9);
		// A log likelihood is negative because each site's probability is below 1.
		assertEquals(true, general < 0);
	}
}
