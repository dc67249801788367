// Replaces pal.tree.TreeRestricter of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Cuts a tree down to a chosen set of leaves. Internal nodes left with one child are removed,
 * their child's branch taking over the removed branch's length too, so path lengths between the
 * leaves kept stay as they were.
 */
public class TreeRestricter {

	private final Tree tree_;
	private final Hashtable names_ = new Hashtable();
	private final boolean inclusion_;

	/**
	 * @param inclusion true to keep only the leaves named, false to keep all but those
	 */
	public TreeRestricter(Tree tree, String[] names, boolean inclusion) {
		tree_ = tree;
		for (int i = 0; i < names.length; i++) {
			names_.put(names[i], names[i]);
		}
		inclusion_ = inclusion;
	}

	/**
	 * A new tree of the leaves kept, in the units of the original.
	 *
	 * @throws IllegalArgumentException if no leaf is kept
	 */
	public Tree generateTree() {
		Node root = restrict(tree_.getRoot());
		if (root == null) {
			throw new IllegalArgumentException("No leaves are left in the restricted tree");
		}
		root.setBranchLength(0.0);
		SimpleTree result = new SimpleTree(root);
		result.setUnits(tree_.getUnits());
		return result;
	}

	/**
	 * A new subtree of the leaves kept below node, or null when there are none.
	 */
	private Node restrict(Node node) {
		if (node.isLeaf()) {
			boolean named = node.getIdentifier() != null && names_.containsKey(node.getIdentifier().getName());
			return named == inclusion_ ? NodeFactory.createNodeBranchLength(node.getBranchLength(), node.getIdentifier())
					: null;
		}
		Vector kept = new Vector();
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = restrict(node.getChild(i));
			if (child != null) {
				kept.addElement(child);
			}
		}
		if (kept.size() == 0) {
			return null;
		}
		if (kept.size() == 1) {
			Node only = (Node) kept.elementAt(0);
			only.setBranchLength(only.getBranchLength() + node.getBranchLength());
			return only;
		}
		Node[] children = new Node[kept.size()];
		kept.copyInto(children);
		Node restricted = NodeFactory.createNodeBranchLength(node.getBranchLength(), children);
		restricted.setIdentifier(node.getIdentifier());
		return restricted;
	}
}
