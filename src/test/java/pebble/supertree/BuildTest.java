package pebble.supertree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class BuildTest {

	private static STree leaf(String name) {
		return new STree(name);
	}

	/** The clades of tree, each as its sorted leaf names restricted to keep. */
	private static Set clades(STree tree, Set keep) {
		Set result = new HashSet();
		collect(tree, keep, result);
		return result;
	}

	private static void collect(STree tree, Set keep, Set result) {
		TreeSet clade = new TreeSet(Arrays.asList(tree.getLeafNames()));
		clade.retainAll(keep);
		if (clade.size() > 1) result.add(clade.toString());
		for (int i = 0; i < tree.getChildCount(); i++) collect(tree.getChild(i), keep, result);
	}

	/** Test.testSuperTree's trees: the supertree has all six leaves and both trees' clades. */
	@Test
	public void superTreeHoldsTheCladesOfBothTrees() {
		STree s1 = new STree(new STree(new STree(leaf("A"), leaf("B")), leaf("C")), leaf("D"));
		STree s2 = new STree(new STree(new STree(leaf("A"), leaf("E")), leaf("F")), leaf("D"));
		STree s3 = new Build().constructSuperTree(new STree[] { s1, s2 });

		assertEquals(6, s3.getLeafCount());
		STree[] inputs = { s1, s2 };
		for (int i = 0; i < inputs.length; i++) {
			Set keep = new HashSet(Arrays.asList(inputs[i].getLeafNames()));
			assertTrue(s3 + " against " + inputs[i], clades(s3, keep).containsAll(clades(inputs[i], keep)));
		}
	}

	/** Trees that put A with B and A with C against each other have no supertree. */
	@Test
	public void contradictingTreesGiveNoSuperTree() {
		STree ab = new STree(new STree(leaf("A"), leaf("B")), leaf("C"));
		STree ac = new STree(new STree(leaf("A"), leaf("C")), leaf("B"));
		assertNull(new Build().constructSuperTree(new STree[] { ab, ac }));
	}
}
