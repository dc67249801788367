package pebble.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.Tree;
import pal.tree.TreeTool;

public class HistoryParameterizationTest {

	/** Counts the leaves below node; every branch must span the heights at its two ends and every ancestor must sit at an interval end. */
	private static int countLeaves(Node node, double[] ends) {
		if (node.isLeaf()) {
			return 1;
		}
		int at = 0;
		while (at < ends.length && ends[at] != node.getNodeHeight()) {
			at++;
		}
		assertTrue("height " + node.getNodeHeight() + " is no interval end", at < ends.length);
		int leaves = 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = node.getChild(i);
			assertSame(node, child.getParent());
			assertEquals(node.getNodeHeight() - child.getNodeHeight(), child.getBranchLength(), 1e-12);
			assertTrue(child.getBranchLength() >= 0);
			leaves += countLeaves(child, ends);
		}
		return leaves;
	}

	/** Interval swaps keep one rooted tree over all taxa whose ancestors follow later changes of the interval sizes. */
	@Test
	public void intervalSwapsKeepOneTreeWhoseHeightsFollowTheIntervalSizes() throws Exception {
		Tree base = TreeTool.readTree(new StringReader("((((A:1,B:1):1,C:2):1.5,(D:1.25,E:1.25):2.25):0.5,F:3.5);"));
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(new String[] {"A", "B", "C", "D", "E", "F"}), 4);
		tocd.setTimes(new double[] {0, 0, 0, 0, 0, 0.5}, 4);
		HistoryParameterization tree = new HistoryParameterization(base, tocd);
		int n = tree.getNumParameters();
		double[] ends = new double[n];
		for (int swap = 0; swap < 200; swap++) {
			tree.doIntervalSwap();
			tree.setParameter(tree.getParameter(swap % n) + 0.05, swap % n);
			for (int i = 0; i < n; i++) {
				ends[i] = (i == 0 ? 0 : ends[i - 1]) + tree.getParameter(i);
			}
			Node root = tree.getRoot();
			assertNotNull(root);
			assertNull(root.getParent());
			assertEquals(6, countLeaves(root, ends));
		}
	}
}
