// Replaces pal.tree.ClusterTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.Serializable;

import pal.distance.DistanceMatrix;

/**
 * A rooted tree built by agglomerative clustering of a distance matrix: the two closest clusters
 * are joined at height d/2, and the distances to the joined cluster are given by the clustering
 * method. Ties go to the pair that comes first in matrix order.
 */
public class ClusterTree extends Tree.TreeBase {

	/**
	 * Average linkage: the distance to a joined cluster is the size-weighted mean of the
	 * distances to its parts.
	 */
	public static final ClusteringMethod UPGMA = new ClusteringMethod() {
		public String getMethodName() {
			return "UPGMA";
		}

		public double joinedDistance(double distanceToA, int sizeA, double distanceToB, int sizeB) {
			return (distanceToA * sizeA + distanceToB * sizeB) / (sizeA + sizeB);
		}
	};

	public ClusterTree(DistanceMatrix m, ClusteringMethod method) {
		int n = m.getIdCount();
		double[][] d = m.getClonedDistances();
		Node[] nodes = new Node[n];
		int[] sizes = new int[n];
		for (int i = 0; i < n; i++) {
			nodes[i] = NodeFactory.createNodeBranchLength(0.0, m.getIdentifier(i));
			sizes[i] = 1;
		}
		int[] alive = new int[n];
		for (int i = 0; i < n; i++) {
			alive[i] = i;
		}
		for (int r = n; r > 1; r--) {
			int bestA = 0, bestB = 1;
			for (int a = 0; a < r; a++) {
				for (int b = a + 1; b < r; b++) {
					if (d[alive[a]][alive[b]] < d[alive[bestA]][alive[bestB]]) {
						bestA = a;
						bestB = b;
					}
				}
			}
			int i = alive[bestA], j = alive[bestB];
			double height = d[i][j] / 2.0;
			nodes[i].setBranchLength(height - nodes[i].getNodeHeight());
			nodes[j].setBranchLength(height - nodes[j].getNodeHeight());
			Node joined = NodeFactory.createNodeBranchLength(0.0, new Node[] {nodes[i], nodes[j]});
			joined.setNodeHeight(height);
			for (int c = 0; c < r; c++) {
				int k = alive[c];
				if (k != i && k != j) {
					d[i][k] = d[k][i] = method.joinedDistance(d[i][k], sizes[i], d[j][k], sizes[j]);
				}
			}
			sizes[i] += sizes[j];
			nodes[i] = joined;
			alive[bestB] = alive[r - 1];
		}
		setRoot(n == 0 ? NodeFactory.createNode() : nodes[alive[0]]);
	}

	public Tree getCopy() {
		return new SimpleTree(this);
	}

	/**
	 * How the distance from a cluster to two joined clusters is found.
	 */
	public static abstract class ClusteringMethod implements Serializable {

		public abstract String getMethodName();

		/**
		 * The distance from some cluster to the union of clusters A and B, given its distances
		 * to each and their sizes.
		 */
		public abstract double joinedDistance(double distanceToA, int sizeA, double distanceToB, int sizeB);

		public String toString() {
			return getMethodName();
		}
	}
}
