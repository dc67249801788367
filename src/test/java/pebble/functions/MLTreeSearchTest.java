package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.eval.GeneralLikelihoodCalculator;
import pal.eval.SimpleLHCalculator;
import pal.misc.Identifier;
import pal.substmodel.GammaRates;
import pal.substmodel.HKY;
import pal.substmodel.SubstitutionModel;
import pal.tree.SimulatedAlignment;
import pal.tree.Tree;
import pal.tree.TreeTool;
import pal.treesearch.TreeSearchTool;
import pal.treesearch.UnrootedMLSearcher;
import pebble.substmodel.JC69;

/**
 * The NNI and SPR tree searches of the tree ceblets, on sequences simulated down a known
 * seven-taxon tree and on five sequences given here.
 */
public class MLTreeSearchTest {

	@Test
	public void searchEndsNoWorseThanItsStartTreeAndGeneralLikelihoodCalculatorAgrees() throws Exception {
		Tree known = TreeTool.readTree(new StringReader(
				"((A:0.1,B:0.2):0.05,(C:0.1,D:0.15):0.1,((E:0.1,F:0.1):0.1,G:0.2):0.05);"));
		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(
				new HKY(2, new double[] { 0.25, 0.25, 0.25, 0.25 }), new GammaRates(2, 1));
		SimulatedAlignment alignment = new SimulatedAlignment(300, known, model);
		alignment.simulate();
		Tree start = new UnrootedMLSearcher(alignment, model, SimpleLHCalculator.getFactory()).buildPALTree();

		Tree found = new UCA().perform(alignment, model);

		double startLogLikelihood = new GeneralLikelihoodCalculator(alignment, start, model).calculateLogLikelihood();
		double foundLogLikelihood = new GeneralLikelihoodCalculator(alignment, found, model).calculateLogLikelihood();
		assertTrue(foundLogLikelihood >= startLogLikelihood);
		assertEquals(foundLogLikelihood, TreeSearchTool.calculateLogLikelihood(found, alignment, model), 1e-6);
	}

	/**
	 * On five sequences of 48 sites, the hill-climbing search ends with the branch lengths of its
	 * tree at their optimum, as the annealing search does. Its moves are drawn at random, so it
	 * is run ten times.
	 */
	@Test
	public void simpleSearchReachesTheLikelihoodOfTheAdvancedSearch() {
		Alignment alignment = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "Alpha", "Beta", "Gamma", "Delta", "Eps" }),
				new String[] { "GCTAAAGACGATTACATAACATACACGTCAACATGAAACTTGTTGGCG", "GATAAAGACAATTACACAACATACACATCAGCATGAAACGTGTTGGCC",
						"TCTAAACATAATTACATAACATACACGTCAGCAACAAACTTGTTTGCC", "TCTAAACTCAATGTCGTAACAGACACGTCAGCAACAAACTAGCATGCC",
						"CCTACGGATAGTTACATTTCATACACGTCAGCGCTAACCCTGTTGGCT" }, Nucleotides.DEFAULT_INSTANCE);
		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(new JC69());
		Tree advanced = new AdvancedMLTreeSearch().perform(alignment, model);
		double expected = new GeneralLikelihoodCalculator(alignment, advanced, model).calculateLogLikelihood();

		for (int run = 0; run < 10; run++) {
			Tree simple = new SimpleMLTreeSearch().perform(alignment, model);
			assertEquals(expected, new GeneralLikelihoodCalculator(alignment, simple, model).calculateLogLikelihood(), 1e-3);
		}
	}

	/** The unconstrained codon report shows the tree whose branch lengths it fitted, not the start tree. */
	@Test
	public void unconstrainedCodonReportShowsTheOptimisedTree() throws Exception {
		Alignment alignment = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "Alpha", "Beta", "Gamma" }),
				new String[] { "GCTAAAGACGATTACATAACATAC", "GATAAAGACAATTACACAACATAC", "TCTAAACATAATTACATAACATAC" },
				Nucleotides.DEFAULT_INSTANCE);
		Tree start = TreeTool.readTree(new StringReader("(Alpha:0.2,Beta:0.2,Gamma:0.2);"));
		String given = start.toString();
		String out = new UnconstrainedCodonTest().perform(start, alignment);
		assertTrue(out, out.indexOf("\nTree:(") >= 0);
		assertFalse(out, out.indexOf("\nTree:" + given + "\n") >= 0);
	}
}
