/*
 * Checks that SerialCoalesce builds trees whose tips sit at their sampling times and whose branch
 * lengths equal the height gaps. It does this under a constant and an exponentially growing
 * population, with twenty draws each.
 */
package pebble.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pal.coalescent.ConstantPopulation;
import pal.coalescent.DemographicModel;
import pal.coalescent.ExponentialGrowth;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.Tree;

public class SerialCoalesceTest {

	/**
	 * Names the samples s0, s1, ... in order, so a leaf name maps back to its time by index; the
	 * units of 4 are the ones the test later expects from the tree.
	 */
	static TimeOrderCharacterData datedSamples(double[] times) {
		String[] names = new String[times.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = "s" + i;
		}
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(new SimpleIdGroup(names), 4);
		tocd.setTimes(times, 4);
		return tocd;
	}

	/**
	 * Every leaf must be at its sample's time and every internal node no lower than each child,
	 * and each child's branch length must equal the height difference, all within 1e-9.
	 */
	private static void checkTree(Tree tree, TimeOrderCharacterData tocd) {
		assertEquals(tocd.getIdCount(), tree.getExternalNodeCount());
		for (int i = 0; i < tree.getExternalNodeCount(); i++) {
			Node leaf = tree.getExternalNode(i);
			assertEquals(tocd.getTime(tocd.whichIdNumber(leaf.getIdentifier().getName())), leaf.getNodeHeight(), 1e-9);
		}
		for (int i = 0; i < tree.getInternalNodeCount(); i++) {
			Node node = tree.getInternalNode(i);
			for (int c = 0; c < node.getChildCount(); c++) {
				assertTrue(node.getNodeHeight() >= node.getChild(c).getNodeHeight());
				assertEquals(node.getNodeHeight() - node.getChild(c).getNodeHeight(), node.getChild(c).getBranchLength(), 1e-9);
			}
		}
	}

	@Test
	public void tipsSitAtTheirSampleTimesUnderConstantAndExponentialPopulations() {
		TimeOrderCharacterData tocd = datedSamples(new double[] {0, 0, 0, 5, 5, 12, 12, 12});
		SerialCoalesce ceblet = new SerialCoalesce();
		DemographicModel[] models = {new ConstantPopulation(3, 4), new ExponentialGrowth(3, 0.2, 4)};
		for (int m = 0; m < models.length; m++) {
			for (int run = 0; run < 20; run++) {
				Tree tree = (Tree) ceblet.perform(new Object[] {tocd, models[m]});
				checkTree(tree, tocd);
				assertEquals(4, tree.getUnits());
			}
		}
	}
}
