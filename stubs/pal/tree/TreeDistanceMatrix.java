// Replaces pal.tree.TreeDistanceMatrix of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.distance.DistanceMatrix;

/**
 * The patristic distances of a tree: for each pair of leaves, the sum of the branch lengths on
 * the path between them. Members are the leaves in the tree's order.
 */
public class TreeDistanceMatrix extends DistanceMatrix {

	public TreeDistanceMatrix(Tree t) {
		super(computeDistances(t), t);
	}

	private static double[][] computeDistances(Tree t) {
		int n = t.getExternalNodeCount();
		double[][] d = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				d[i][j] = d[j][i] = pathLength(t.getExternalNode(i), t.getExternalNode(j));
			}
		}
		return d;
	}

	private static double pathLength(Node a, Node b) {
		double length = 0.0;
		Node ancestor = a;
		while (!isAncestor(ancestor, b)) {
			length += ancestor.getBranchLength();
			ancestor = ancestor.getParent();
		}
		for (Node y = b; y != ancestor; y = y.getParent()) {
			length += y.getBranchLength();
		}
		return length;
	}

	/** True when ancestor is node or lies above it. */
	private static boolean isAncestor(Node ancestor, Node node) {
		for (Node x = node; x != null; x = x.getParent()) {
			if (x == ancestor) {
				return true;
			}
		}
		return false;
	}
}
