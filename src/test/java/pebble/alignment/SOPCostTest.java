package pebble.alignment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;

/**
 * ACGT / A-GT / ACCT with gap creation 3, extension 1 and mismatch 4: pairs cost 3 (one gap),
 * 4 (one mismatch) and 7 (both), 14 in all.
 */
public class SOPCostTest {

	private static final String[] ROWS = { "ACGT", "A-GT", "ACCT" };

	@Test
	public void sumOfPairsOfAKnownAlignment() {
		Alignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] { "x", "y", "z" }), ROWS, Nucleotides.DEFAULT_INSTANCE);

		assertEquals(14.0, Utils.calculateSOPCost(a, GapCost.Utils.createCreateExtendGapCost(3, 1),
			StateMatchCost.Utils.createCostOnDifferent(4, 0)), 1e-12);
	}

	/** The column by column cost function counts states with a CountTracker it reuses per column. */
	@Test
	public void costFunctionCountsEachColumnAfresh() {
		int[][] data = { { 0, 1, 2, 3 }, { 0, 9, 2, 3 }, { 0, 1, 1, 3 } };

		assertEquals(14.0, new SimpleSOPCostFunction(0, 3, 1, 4, 0).assessGlobal(data, 9), 1e-12);
		double[][] baseCosts = { { 0, 4, 4, 4 }, { 4, 0, 4, 4 }, { 4, 4, 0, 4 }, { 4, 4, 4, 0 } };
		NucleotideSOPCostFunction nucleotide = new NucleotideSOPCostFunction(3, 1, baseCosts);
		assertEquals(14.0, nucleotide.assessGlobal(data, 9), 1e-12);
		assertEquals(14.0, nucleotide.assessGlobal(data, 9), 1e-12);
	}
}
