/*
 * Checks that GeneralNode.derivePattern gives one sequence's states from a PAL SitePattern, one
 * state per distinct alignment column in order of first appearance, while the pattern weights
 * count how often each column occurs.
 */
package pebble.tree;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import pal.alignment.SitePattern;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.misc.Identifier;

public class GeneralNodeTest {

	@Test
	public void patternsAreTheDistinctSitesInOrderWithTheirCounts() {
		SitePattern sp = new SitePattern(new SimpleAlignment(Identifier.getIdentifiers(new String[] {"a", "b"}),
			new String[] {"ACAA-", "GCGG-"}, Nucleotides.DEFAULT_INSTANCE));

		// Columns 0, 2 and 3 are all A over G, so they fold into the first pattern with weight 3;
		// the all-C column and the all-gap column follow with weight 1 each.
		assertArrayEquals(new byte[] {0, 1, Nucleotides.GAP_STATE}, GeneralNode.derivePattern(sp, 0));
		assertArrayEquals(new byte[] {2, 1, Nucleotides.GAP_STATE}, GeneralNode.derivePattern(sp, 1));
		assertArrayEquals(new int[] {3, 1, 1}, sp.weight);
	}
}
