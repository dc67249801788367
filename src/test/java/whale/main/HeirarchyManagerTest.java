/*
 * Checks that HeirarchyManager.createLabelMapping gives a name its refinement's dataset label only
 * when the grouping places that name in a group the refinement lists.
 */
package whale.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pal.misc.LabelMapping;
import whale.data.SequenceGrouping;

public class HeirarchyManagerTest {

	/** Names in a refined group are labelled with its dataset; the others keep their own names. */
	@Test
	public void labelsNamesWhoseGroupARefinementLists() {
		HeirarchyManager manager = new HeirarchyManager(new HeirarchyManager.Refinement[] {
				new HeirarchyManager.Refinement("Subtypes", new String[] { "B" }) });
		SequenceGrouping[] groupings = {
				new SequenceGrouping("A", new String[] { "A." }),
				new SequenceGrouping("B", new String[] { "B." }) };

		// A.1 belongs to group A, which no refinement lists, and C.3 to no group at all, so both
		// keep their own names; only B.2 becomes Subtypes.
		LabelMapping lm = manager.createLabelMapping(new String[] { "A.1", "B.2", "C.3" }, groupings);

		assertEquals("A.1", lm.getLabel("A.1"));
		assertEquals("Subtypes", lm.getLabel("B.2"));
		assertEquals("C.3", lm.getLabel("C.3"));
	}
}
