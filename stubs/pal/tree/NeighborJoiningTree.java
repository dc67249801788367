// Replaces pal.tree.NeighborJoiningTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.distance.DistanceMatrix;

/**
 * The neighbour-joining tree (Saitou and Nei) of a distance matrix. The tree is unrooted in
 * meaning: its root is the last join, of three subtrees (two when the matrix has two members).
 * Branch lengths may come out negative for distances far from additive.
 */
public class NeighborJoiningTree extends Tree.TreeBase {

	public NeighborJoiningTree(DistanceMatrix m) {
		int n = m.getIdCount();
		double[][] d = m.getClonedDistances();
		Node[] nodes = new Node[n];
		for (int i = 0; i < n; i++) {
			nodes[i] = NodeFactory.createNodeBranchLength(0.0, m.getIdentifier(i));
		}
		// alive[0..r) are the indexes of the clusters still to be joined
		int[] alive = new int[n];
		for (int i = 0; i < n; i++) {
			alive[i] = i;
		}
		int r = n;
		while (r > 3) {
			double[] sums = new double[r];
			for (int a = 0; a < r; a++) {
				for (int b = 0; b < r; b++) {
					sums[a] += d[alive[a]][alive[b]];
				}
			}
			int bestA = 0, bestB = 1;
			double bestQ = Double.POSITIVE_INFINITY;
			for (int a = 0; a < r; a++) {
				for (int b = a + 1; b < r; b++) {
					double q = (r - 2) * d[alive[a]][alive[b]] - sums[a] - sums[b];
					if (q < bestQ) {
						bestQ = q;
						bestA = a;
						bestB = b;
					}
				}
			}
			int i = alive[bestA], j = alive[bestB];
			double dij = d[i][j];
			double li = dij / 2.0 + (sums[bestA] - sums[bestB]) / (2.0 * (r - 2));
			nodes[i].setBranchLength(li);
			nodes[j].setBranchLength(dij - li);
			Node joined = NodeFactory.createNodeBranchLength(0.0, new Node[] {nodes[i], nodes[j]});
			// the joined cluster takes the place of i; j leaves the active set
			for (int c = 0; c < r; c++) {
				int k = alive[c];
				if (k != i && k != j) {
					d[i][k] = d[k][i] = (d[i][k] + d[j][k] - dij) / 2.0;
				}
			}
			d[i][i] = 0.0;
			nodes[i] = joined;
			alive[bestB] = alive[r - 1];
			r--;
		}
		Node root;
		if (r == 3) {
			int a = alive[0], b = alive[1], c = alive[2];
			nodes[a].setBranchLength((d[a][b] + d[a][c] - d[b][c]) / 2.0);
			nodes[b].setBranchLength((d[a][b] + d[b][c] - d[a][c]) / 2.0);
			nodes[c].setBranchLength((d[a][c] + d[b][c] - d[a][b]) / 2.0);
			root = NodeFactory.createNodeBranchLength(0.0, new Node[] {nodes[a], nodes[b], nodes[c]});
		} else if (r == 2) {
			int a = alive[0], b = alive[1];
			nodes[a].setBranchLength(d[a][b] / 2.0);
			nodes[b].setBranchLength(d[a][b] / 2.0);
			root = NodeFactory.createNodeBranchLength(0.0, new Node[] {nodes[a], nodes[b]});
		} else {
			root = nodes[alive[0]];
		}
		setRoot(root);
	}

	public Tree getCopy() {
		return new SimpleTree(this);
	}
}
