// Replaces pal.tree.UPGMATree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.distance.DistanceMatrix;

/**
 * The UPGMA tree of a distance matrix: the cluster tree under average linkage.
 */
public class UPGMATree extends ClusterTree {

	public UPGMATree(DistanceMatrix m) {
		super(m, UPGMA);
	}
}
