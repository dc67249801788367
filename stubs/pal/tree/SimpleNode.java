// Part of the replacement of the outside pal library's pal.tree package for this project,
// written from this project's callers: the node that NodeFactory creates.
package pal.tree;

import java.util.Hashtable;

import pal.misc.Identifier;

/**
 * The node that NodeFactory creates and that trees copy their structure into.
 */
class SimpleNode implements Node {

	private Node parent_;
	private Node[] children_ = new Node[0];
	private double branchLength_;
	private double branchLengthSE_;
	private double nodeHeight_;
	/** Unnamed (internal) nodes have an empty name: ParsimonyTree and the likelihood calculators read every node's name. */
	private Identifier identifier_ = new Identifier("");
	private byte[] sequence_;
	private Hashtable attributes_;

	SimpleNode() {
	}

	/**
	 * A deep copy of the subtree below toCopy, with lengths, heights, names and sequences.
	 */
	SimpleNode(Node toCopy) {
		branchLength_ = toCopy.getBranchLength();
		branchLengthSE_ = toCopy.getBranchLengthSE();
		nodeHeight_ = toCopy.getNodeHeight();
		identifier_ = toCopy.getIdentifier();
		byte[] sequence = toCopy.getSequence();
		sequence_ = sequence == null ? null : sequence.clone();
		if (toCopy instanceof SimpleNode && ((SimpleNode) toCopy).attributes_ != null) {
			attributes_ = (Hashtable) ((SimpleNode) toCopy).attributes_.clone();
		}
		for (int i = 0; i < toCopy.getChildCount(); i++) {
			addChild(new SimpleNode(toCopy.getChild(i)));
		}
	}

	public Node getParent() {
		return parent_;
	}

	public void setParent(Node parent) {
		parent_ = parent;
	}

	public int getChildCount() {
		return children_.length;
	}

	public Node getChild(int n) {
		return children_[n];
	}

	public void addChild(Node c) {
		Node[] children = new Node[children_.length + 1];
		System.arraycopy(children_, 0, children, 0, children_.length);
		children[children_.length] = c;
		children_ = children;
		c.setParent(this);
	}

	public boolean isLeaf() {
		return children_.length == 0;
	}

	public double getBranchLength() {
		return branchLength_;
	}

	public void setBranchLength(double value) {
		branchLength_ = value;
	}

	public double getBranchLengthSE() {
		return branchLengthSE_;
	}

	public void setBranchLengthSE(double value) {
		branchLengthSE_ = value;
	}

	public double getNodeHeight() {
		return nodeHeight_;
	}

	public void setNodeHeight(double value) {
		nodeHeight_ = value;
	}

	public Identifier getIdentifier() {
		return identifier_;
	}

	public void setIdentifier(Identifier id) {
		identifier_ = id;
	}

	public byte[] getSequence() {
		return sequence_;
	}

	public void setSequence(byte[] sequence) {
		sequence_ = sequence;
	}

	/**
	 * Tree.TreeBase keeps the attributes of its SimpleNodes here.
	 */
	void setAttribute(String name, Object value) {
		if (attributes_ == null) {
			attributes_ = new Hashtable();
		}
		attributes_.put(name, value);
	}

	Object getAttribute(String name) {
		return attributes_ == null ? null : attributes_.get(name);
	}

	public String toString() {
		return identifier_ == null ? "(" + children_.length + " children)" : identifier_.getName();
	}
}
