/*
 * Tests QuickTable, an integer set over the range 0 to capacity-1 that keeps its values in a store
 * array and maps each value to a store position. The tests cover mark and unmark, which undo
 * changes back to the last mark; add, remove, lookup and ordering; and the full-start, range and
 * complement operations.
 */
package cebl.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuickTableTest {

	/** The mark/unmark sequence of Test.testQuickTableMarking: each unmark undoes back to its mark. */
	@Test
	public void unmarkRestoresTheContentsAtEachMark() {
		// The false argument makes the table start empty.
		QuickTable qt = new QuickTable(10, false);
		qt.mark();
		qt.addValue(1);
		qt.addValue(5);
		qt.mark();
		qt.addValue(7);
		qt.addValue(3);
		qt.unmark();
		assertEquals("{1, 5}", qt.toString());
		qt.mark();
		qt.addValue(7);
		qt.addValue(3);
		qt.mark();
		qt.addValue(2);
		qt.mark();
		qt.removeValue(3);
		qt.mark();
		qt.addValue(4);
		qt.removeValue(7);
		// This undoes addValue(4) and removeValue(7), leaving the state after 3 was removed: {1,
		// 5, 7, 3, 2} without 3 is {1, 5, 7, 2}.
		qt.unmark();
		assertEquals("{1, 5, 7, 2}", qt.toString());
		qt.unmark();
		assertEquals("{1, 5, 7, 3, 2}", qt.toString());
		qt.unmark();
		assertEquals("{1, 5, 7, 3}", qt.toString());
		qt.unmark();
		assertEquals("{1, 5}", qt.toString());
		qt.unmark();
		assertTrue(qt.isEmpty());
	}

	@Test
	public void storeKeepsInsertionOrderAndIgnoresRepeats() {
		QuickTable qt = new QuickTable(6);
		qt.addInt(4);
		qt.addInt(0);
		// Adding 4 again has no effect, so the size stays 3.
		qt.addInt(4);
		qt.addValue(2);
		assertEquals(3, qt.size());
		// Value 0 was the second value added, so it sits at store position 1.
		assertEquals(1, qt.getIndexValue(0));
		assertEquals(2, qt.getStoreValue(2));
		// Removing 4 from position 0 moves the last value, 2, into that slot, so the store order
		// becomes {2, 0}. Removing 5, which is not in the set, changes nothing.
		qt.removeValue(4);
		qt.removeValue(5);
		assertFalse(qt.containsInt(4));
		assertArrayEquals(new int[] { 2, 0 }, qt.getValuesInSet());
		assertArrayEquals(new int[] { 0, 2 }, qt.getOrderedValuesInSet());
		// A value outside the range reports false.
		assertFalse(qt.isInSet(-1));
	}

	@Test
	public void fullComplementAndRange() {
		// The true argument makes the table start full, holding 0 to 4.
		QuickTable qt = new QuickTable(5, true);
		qt.setQuickRangeInfo(true);
		qt.removeValues(new int[] { 0, 3 });
		assertEquals(1, qt.getMinimum());
		assertEquals(4, qt.getMaximum());
		qt.removeValue(4);
		assertEquals(2, qt.getMaximum());
		// The set holds {1, 2}, so its complement within 0..4 is {0, 3, 4}.
		qt.complement();
		assertArrayEquals(new int[] { 0, 3, 4 }, qt.getOrderedValuesInSet());
		qt.setEmpty();
		// On an empty set the minimum is reported as -1.
		assertEquals(-1, qt.getMinimum());
	}
}
