package pebble.tree.likelihood;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.eval.GeneralLikelihoodCalculator;
import pal.mep.DeltaModel;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.F84;
import pal.substmodel.SubstitutionModel;
import pal.tree.Tree;
import pal.tree.TreeTool;

public class LikelihoodTreeTest {

	/**
	 * An unconstrained likelihood tree (re-rooted from a three-way root, with a gap and site
	 * patterns shared by several sites) gives PAL's likelihood of the same tree and model.
	 */
	@Test
	public void logLikelihoodEqualsGeneralLikelihoodCalculator() throws Exception {
		Tree t = TreeTool.readTree(new StringReader("((A:0.1,B:0.2):0.05,C:0.3,D:0.15);"));
		Alignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "A", "B", "C", "D" }),
			new String[] { "ACGTACGTTTGA", "ACGTACGATTGA", "ACTTACG-TAGA", "GCGTACGTTTGC" },
			Nucleotides.DEFAULT_INSTANCE);
		SubstitutionModel sm = SubstitutionModel.Utils.createSubstitutionModel(new F84(2.0, new double[] { 0.3, 0.2, 0.2, 0.3 }));
		double expected = new GeneralLikelihoodCalculator(a, t, sm).calculateLogLikelihood();
		LikelihoodTree lt = new LikelihoodTree(new Unconstrained(sm, false), a, t, a, false);
		assertEquals(expected, lt.getLogLikelihood(), 1e-6);
		// Cached partials give the same value
		assertEquals(expected, lt.getLogLikelihood(true), 1e-6);
		assertEquals(expected, lt.getLogLikelihood(true), 1e-6);
		assertEquals(lt.getLogLikelihood(),
			new GeneralLikelihoodCalculator(a, lt.generateRepresentation(), sm).calculateLogLikelihood(), 1e-9);
	}

	/**
	 * A clock tree whose inner node has three children, the tallest first, sits that node above all
	 * three, so its likelihood is PAL's likelihood of the same tree.
	 */
	@Test
	public void threeChildNodeSitsAboveItsTallestChild() throws Exception {
		Tree t = TreeTool.readTree(new StringReader("(((A:0.1,B:0.1):0.1,C:0.2,D:0.2):0.1,E:0.3);"));
		String[] names = { "A", "B", "C", "D", "E" };
		Alignment a = new SimpleAlignment(Identifier.getIdentifiers(names),
			new String[] { "ACGTACGTTTGA", "ACGTACGATTGA", "ACTTACGGTAGA", "GCGTACGTTTGC", "GCGAACGTTTGC" },
			Nucleotides.DEFAULT_INSTANCE);
		SubstitutionModel sm = SubstitutionModel.Utils.createSubstitutionModel(new F84(2.0, new double[] { 0.3, 0.2, 0.2, 0.3 }));
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(names), 1);
		LikelihoodTree lt = new LikelihoodTree(new BasicMEP(tocd, sm, DeltaModel.Utils.getUntimedBased(), false, true), tocd, t, a, false);
		assertEquals(new GeneralLikelihoodCalculator(a, t, sm).calculateLogLikelihood(), lt.getLogLikelihood(), 1e-6);
	}
}
