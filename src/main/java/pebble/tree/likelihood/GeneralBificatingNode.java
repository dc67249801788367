/*
 * Builds a GeneralInternalNode from a left and right child, passed as a two-element array in that
 * order.
 */
package pebble.tree.likelihood;

/**
 * An internal node with exactly two children.
 */
public class GeneralBificatingNode extends GeneralInternalNode {

	public GeneralBificatingNode(int id, LNode left, LNode right, int numberOfStates, int numberOfSites,
			int maxNumberOfPatterns, int numberOfCategories) {
		super(id, new LNode[] { left, right }, numberOfStates, numberOfSites, maxNumberOfPatterns,
				numberOfCategories);
	}
}
