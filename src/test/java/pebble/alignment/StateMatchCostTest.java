package pebble.alignment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.datatype.DataType;
import pal.datatype.IUPACNucleotides;
import pal.datatype.IUPACPenaltyTable;

public class StateMatchCostTest {

	/**
	 * A against a column of A, R (A or G), N (any base) and a gap: 0 + 1/2 + 3/4 for the
	 * residues, plus one insert of the constant gap cost 2.
	 */
	@Test
	public void scoresAmbiguousNucleotidesByTheBasesTheyStandFor() {
		DataType dt = IUPACNucleotides.DEFAULT_INSTANCE;
		StateMatchCost cost = StateMatchCost.Utils.createStateMatchCost(new IUPACPenaltyTable());
		int[][] column = { { dt.getState('A') }, { dt.getState('R') }, { dt.getState('N') }, { -1 } };

		double total = cost.cost(dt.getState('A'), column, 0, new short[4], 0, GapCost.Utils.createConstantGapCost(2));

		assertEquals(3.25, total, 1e-12);
		assertEquals(1.0, cost.cost(dt.getState('a'), dt.getState('Y')), 1e-12);
	}
}
