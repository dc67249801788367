/*
 * Tests SimpleAlignmentSimulator in two ways. A tree with no branch length must copy a given root
 * sequence to every leaf, and a long sequence simulated on a two-leaf tree must give a
 * Jukes-Cantor distance close to the tree's path length.
 */
package pebble.alignment;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

import cebl.util.types.AlgorithmCallback;

import pal.alignment.Alignment;
import pal.distance.JukesCantorDistanceMatrix;
import pal.substmodel.F81;
import pal.tree.Tree;
import pal.tree.TreeTool;

public class SimulationTest {

	private static final AlgorithmCallback QUIET = AlgorithmCallback.Utils.getNullCallback();

	@Test
	public void sequencesEvolveDownTheTree() throws Exception {
		// Every branch length is zero, so no substitution can happen.
		Tree still = TreeTool.readTree(new StringReader("((A:0,B:0):0,C:0);"));
		// Two replicate alignments, each starting from the given root sequence.
		Alignment[] copies = SimpleAlignmentSimulator.getProvidedRootSimulator(new Tree[] {still}, 2, F81.JC69_MODEL, "ACGTTGCA")
			.simulate(QUIET);
		assertEquals(2, copies.length);
		// All three leaves must carry the root sequence unchanged.
		for (int i = 0; i < 3; i++) {
			assertEquals("ACGTTGCA", copies[1].getAlignedSequenceString(i));
		}
		// 0.2 expected substitutions apart: the Jukes-Cantor distance of a long simulation is near 0.2
		Tree pair = TreeTool.readTree(new StringReader("(A:0.05,B:0.15);"));
		Alignment a = SimpleAlignmentSimulator.getSetLengthSimulator(new Tree[] {pair}, 1, F81.JC69_MODEL, 20000)
			.simulate(QUIET)[0];
		assertEquals(20000, a.getSiteCount());
		// With 20000 sites the distance estimate lies within 0.015 of 0.2.
		assertEquals(0.2, new JukesCantorDistanceMatrix(a).getDistance(0, 1), 0.015);
	}
}
