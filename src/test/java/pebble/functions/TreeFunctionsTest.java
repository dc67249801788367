package pebble.functions;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.ParameterizedTree;
import pal.tree.Tree;
import pal.tree.TreeTool;

/**
 * The tree ceblets that rest on the tree classes: default rooting, scaling and the two history
 * parameterizations.
 */
public class TreeFunctionsTest {

	private static Tree read(String newick) throws Exception {
		return TreeTool.readTree(new StringReader(newick));
	}

	/** Sampled at years 1, 0 and 2: the heights that the tree below gives its leaves. */
	private static TimeOrderCharacterData tocd() {
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(new String[] { "A", "B", "C" }), 4);
		tocd.setTimes(new double[] { 1, 0, 2 }, 4);
		return tocd;
	}

	/** A star of four is made bifurcating by zero-length branches; leaves keep their lengths. */
	@Test
	public void defaultRootOfAStarIsBifurcating() throws Exception {
		Tree t = new BifurcationTest().perform(read("(A:1,B:2,C:3,D:4);"));

		assertEquals("(((A:1.0,B:2.0):0.0,C:3.0):0.0,D:4.0);", t.toString());
		assertEquals(3, t.getInternalNodeCount());
	}

	/** Scaling multiplies lengths and heights in a copy and leaves the input alone. */
	@Test
	public void scalingCopiesTheTree() throws Exception {
		Tree base = read("((A:1,B:2):1,C:1);");
		Tree scaled = new AndrewScaleTree().perform(base, 2.0);

		assertEquals("((A:2.0,B:4.0):2.0,C:2.0);", scaled.toString());
		assertEquals(6.0, scaled.getRoot().getNodeHeight(), 1e-12);
		assertEquals("((A:1.0,B:2.0):1.0,C:1.0);", base.toString());
	}

	/** Interval sizes are the gaps between sorted heights; changing one moves heights and lengths. */
	@Test
	public void historyTreeIntervalSetsHeights() throws Exception {
		Tree base = read("((A:1,B:2):1,C:1);");
		ParameterizedTree pt = new NewHistoryTree().perform(base, tocd());

		assertEquals(5, pt.getNumParameters());
		assertEquals(1.0, pt.getParameter(1), 1e-12);
		pt.setParameter(0.5, 1);
		Node clade = pt.getRoot().getChild(0);
		assertEquals(1.5, clade.getNodeHeight(), 1e-12);
		assertEquals("((A:1.0,B:1.5):1.0,C:1.0);", pt.toString());
		assertEquals("((A:1.0,B:2.0):1.0,C:1.0);", base.toString());
	}

	/** Each node sits at the end of its interval; a node table holds every node, root included. */
	@Test
	public void historyParameterizationRebuildsFromIntervals() throws Exception {
		ParameterizedTree hp = new AndrewHistoryParameterization().perform(read("((A:1,B:2):1,C:1);"), tocd());

		assertEquals(3, hp.getIdCount());
		assertEquals(4, hp.getNumParameters());
		hp.setParameter(0.7, 3);
		assertEquals(0.7, hp.getRoot().getChild(0).getBranchLength(), 1e-12);
		assertEquals(0.7, hp.getRoot().getChild(1).getBranchLength(), 1e-12);
		assertEquals(2.0, hp.getRoot().getChild(0).getChild(1).getBranchLength(), 1e-12);
	}
}
