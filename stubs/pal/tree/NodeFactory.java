// Replaces pal.tree.NodeFactory of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.misc.Identifier;

/**
 * Creates the nodes that callers build trees from.
 */
public class NodeFactory {

	private NodeFactory() {
	}

	/**
	 * A node with no name, no children and zero branch length.
	 */
	public static final Node createNode() {
		return new SimpleNode();
	}

	/**
	 * A leaf with the given name and length of the branch above it.
	 */
	public static final Node createNodeBranchLength(double branchLength, Identifier id) {
		Node n = new SimpleNode();
		n.setBranchLength(branchLength);
		n.setIdentifier(id);
		return n;
	}

	/**
	 * An unnamed internal node above the given children, which are added in order.
	 */
	public static final Node createNodeBranchLength(double branchLength, Node[] children) {
		Node n = new SimpleNode();
		n.setBranchLength(branchLength);
		for (int i = 0; i < children.length; i++) {
			n.addChild(children[i]);
		}
		return n;
	}

	/**
	 * A deep copy of the subtree below node.
	 */
	static final Node createNode(Node node) {
		return new SimpleNode(node);
	}
}
