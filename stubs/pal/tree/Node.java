// Replaces pal.tree.Node of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.Serializable;

import pal.misc.Identifier;

/**
 * A node of a rooted tree. The branch length is that of the branch above the node, and the node
 * height is its distance back from the present (leaves of a contemporaneous tree are at 0).
 * Trees travel through object streams, so nodes are Serializable.
 */
public interface Node extends Serializable {

	/**
	 * The parent, or null for the root.
	 */
	Node getParent();

	void setParent(Node parent);

	int getChildCount();

	Node getChild(int n);

	/**
	 * Appends c as the last child and makes this node its parent.
	 */
	void addChild(Node c);

	boolean isLeaf();

	double getBranchLength();

	void setBranchLength(double value);

	double getBranchLengthSE();

	void setBranchLengthSE(double value);

	double getNodeHeight();

	void setNodeHeight(double value);

	/**
	 * The name of the node; leaves always have one, internal nodes may have null.
	 */
	Identifier getIdentifier();

	void setIdentifier(Identifier id);

	/**
	 * The states of the sequence at this node, or null when none is held.
	 */
	byte[] getSequence();

	void setSequence(byte[] sequence);
}
