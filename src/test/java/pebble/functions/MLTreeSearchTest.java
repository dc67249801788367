package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

import pal.eval.GeneralLikelihoodCalculator;
import pal.eval.SimpleLHCalculator;
import pal.substmodel.GammaRates;
import pal.substmodel.HKY;
import pal.substmodel.SubstitutionModel;
import pal.tree.SimulatedAlignment;
import pal.tree.Tree;
import pal.tree.TreeTool;
import pal.treesearch.TreeSearchTool;
import pal.treesearch.UnrootedMLSearcher;

/**
 * The hill-climbing NNI and SPR tree search of the tree ceblets, on sequences simulated down a
 * known seven-taxon tree.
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
}
