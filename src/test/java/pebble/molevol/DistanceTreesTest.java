/*
 * Builds trees from small hand-made distance matrices with neighbour joining and UPGMA and checks
 * each branch length. It then checks Jukes-Cantor distances written from an alignment to a file
 * and parsed back. Matrices are read from text giving the taxon count, then one named row per
 * taxon.
 */
package pebble.molevol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.distance.AlignmentDistanceMatrix;
import pal.distance.DistanceMatrix;
import pal.misc.Identifier;
import pal.substmodel.F81;
import pal.tree.NeighborJoiningTree;
import pal.tree.Node;
import pal.tree.Tree;
import pal.tree.TreeDistanceMatrix;
import pal.tree.UPGMATree;

public class DistanceTreesTest {

	/**
	 * Looks the leaf up by name, so the checks hold whatever order the builder gives its leaves.
	 */
	private static Node leaf(Tree t, String name) {
		return t.getExternalNode(t.whichIdNumber(name));
	}

	@Test
	public void neighbourJoiningRecoversAnAdditiveTree() throws Exception {
		// distances of the unrooted tree A:1,B:2 | C:3,D:4 with inner branch 1
		DistanceMatrix dm = DistanceMatrixReadWriter.parse(
			"4\nA 0 3 5 6\nB 3 0 6 7\nC 5 6 0 7\nD 6 7 7 0\n");
		Tree t = new NeighborJoiningTree(dm);
		// Three children at the root: the inner node over A and B, plus C and D directly.
		assertEquals(3, t.getRoot().getChildCount());
		assertSame(leaf(t, "A").getParent(), leaf(t, "B").getParent());
		assertEquals(1.0, leaf(t, "A").getBranchLength(), 1e-12);
		assertEquals(2.0, leaf(t, "B").getBranchLength(), 1e-12);
		assertEquals(3.0, leaf(t, "C").getBranchLength(), 1e-12);
		assertEquals(4.0, leaf(t, "D").getBranchLength(), 1e-12);
		assertEquals(1.0, leaf(t, "A").getParent().getBranchLength(), 1e-12);
		// Worked pair: A to D runs 1 + 1 + 4 = 6, the matrix entry.
		DistanceMatrix patristic = new TreeDistanceMatrix(t);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				String a = dm.getIdentifier(i).getName(), b = dm.getIdentifier(j).getName();
				assertEquals(dm.getDistance(i, j), patristic.getDistance(patristic.whichIdNumber(a), patristic.whichIdNumber(b)), 1e-12);
			}
		}
	}

	@Test
	public void upgmaAveragesTheJoinedClusters() throws Exception {
		DistanceMatrix dm = DistanceMatrixReadWriter.parse(
			"4\nA 0 2 6 8\nB 2 0 6 8\nC 6 6 0 4\nD 8 8 4 0\n");
		Tree t = new UPGMATree(dm);
		// A-B at 2 is the smallest distance, so A and B join first at height 1; C-D at 4 joins
		// next at height 2.
		Node ab = leaf(t, "A").getParent(), cd = leaf(t, "C").getParent();
		assertSame(ab, leaf(t, "B").getParent());
		assertSame(cd, leaf(t, "D").getParent());
		assertSame(t.getRoot(), ab.getParent());
		assertEquals(1.0, leaf(t, "A").getBranchLength(), 1e-12);
		assertEquals(2.0, leaf(t, "D").getBranchLength(), 1e-12);
		// d(AB,CD) is the mean of 6, 8, 6 and 8, so the root is at 3.5
		assertEquals(3.5, t.getRoot().getNodeHeight(), 1e-12);
		// Each cluster's branch runs up to the root: 3.5 - 1 = 2.5 and 3.5 - 2 = 1.5.
		assertEquals(2.5, ab.getBranchLength(), 1e-12);
		assertEquals(1.5, cd.getBranchLength(), 1e-12);
	}

	@Test
	public void jukesCantorDistancesComeFromAnAlignment() throws Exception {
		SimpleAlignment a = new SimpleAlignment(Identifier.getIdentifiers(new String[] {"A", "B", "C"}),
			new String[] {"AAAAAAAA", "AAAAAACC", "AAAA-AAA"}, Nucleotides.DEFAULT_INSTANCE);
		File f = File.createTempFile("jcdist", ".txt");
		f.deleteOnExit();
		DistanceMatrixReadWriter.write(a, f.getPath());
		DistanceMatrix dm = DistanceMatrixReadWriter.parse(new String(Files.readAllBytes(f.toPath())));
		// p = 2/8: -3/4 ln(1 - 4/3 p) = 0.304; the gap site is left out, so B-C has p = 2/7
		assertEquals(0.304, dm.getDistance(0, 1), 0);
		assertEquals(0.0, dm.getDistance(0, 2), 0);
		assertEquals(0.360, dm.getDistance(1, 2), 0);
		// under the Jukes-Cantor model the maximum-likelihood distance is the same formula
		DistanceMatrix ml = new AlignmentDistanceMatrix(a, F81.JC69_MODEL);
		assertEquals(-0.75 * Math.log(1 - 4.0 / 3 * 2 / 7), ml.getDistance(1, 2), 1e-6);
	}
}
