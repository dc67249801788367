package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Tree;
import pal.tree.TreeTool;

import pebble.tree.ParsimonyTree;
import pebble.tree.likelihood.LikelihoodResult;

public class SelectionTest {

	private static final String[] NAMES = { "A", "B", "C", "D", "E", "F" };

	/**
	 * Codons simulated (SimulateSingle) with omega 4 are fitted better by the positive selection
	 * model than by the neutral one: twice the log likelihood difference passes the 5% point of
	 * chi-squared with 2 degrees of freedom.
	 */
	@Test
	public void positiveSelectionBeatsNeutralWhenOmegaIsAboveOne() throws Exception {
		Tree tree = TreeTool.readTree(new StringReader("(((A:0.3,B:0.3):0.2,(C:0.2,D:0.2):0.3):0.2,(E:0.4,F:0.4):0.3);"));
		String[] bases = { "ATGGCTAAAGGTCTTCCAGAACGT", "TTAGCCATTGAAGGCACACGTGTA", "GCTCCAGAACGTTTAGCCATTGAA",
			"GGCACACGTGTAGCTCCATGCTGG", "CAGGATTTCTACAGCAAGAACATC", "AGTCCCGGGTATCACAGAGATTGC" };
		Alignment base = new SimpleAlignment(Identifier.getIdentifiers(NAMES), bases, Nucleotides.DEFAULT_INSTANCE);
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(NAMES), 0);
		Alignment codons = new AndrewSimulateSingle().perform(tree, base, tocd, 4.0, 2.0, 1.0, 1, 150)[0];
		LikelihoodResult positive = new TaskConstrainedOptimisation().perform(
			new AndrewMakeClassicPositiveSelection().perform(tree, codons, tocd));
		LikelihoodResult neutral = new TaskConstrainedOptimisation().perform(
			new AndrewMakeClassicNeutralSelection().perform(tree, codons, tocd));
		double statistic = 2 * (positive.getLogLikelihood() - neutral.getLogLikelihood());
		assertTrue("2 delta lnL = " + statistic, statistic > 5.99);
	}

	/** Fitch parsimony of ((P,Q),(R,S)) over five sites, worked by hand: 1 + 1 + 2 + 0 + 0. */
	@Test
	public void parsimonyScore() throws Exception {
		Alignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "P", "Q", "R", "S" }),
			new String[] { "AAACG", "AACCG", "CAACG", "CCGCG" }, Nucleotides.DEFAULT_INSTANCE);
		Tree tree = TreeTool.readTree(new StringReader("((P:1,Q:1)pq:1,(R:1,S:1)rs:1)root;"));
		ParsimonyTree p = new AndrewParsimonyTree().perform(tree, a);
		assertTrue(new AndrewCalculateParsimony().perform(p) == 4);
	}

	/**
	 * A leaf that the alignment lacks is stripped whichever side of its pair it is on, and the
	 * tree that is shown keeps its inner nodes.
	 */
	@Test(timeout = 10000)
	public void parsimonyTreeStripsMissingLeavesAndKeepsItsShape() throws Exception {
		Alignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "P", "Q", "R", "S" }),
			new String[] { "AAACG", "AACCG", "CAACG", "CCGCG" }, Nucleotides.DEFAULT_INSTANCE);
		Tree tree = TreeTool.readTree(new StringReader("((P:1,X:1):1,Q:1,((Y:1,R:1):1,S:1):1);"));
		ParsimonyTree p = new AndrewParsimonyTree().perform(tree, a);
		p.stripUnassignedLeaves();
		assertEquals("(P:1.0,Q:1.0,(R:1.0,S:1.0):1.0);", p.generateRepresentation().toString().replaceAll("\\s", ""));
	}
}
