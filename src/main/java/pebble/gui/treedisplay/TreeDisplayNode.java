package pebble.gui.treedisplay;

import java.io.Serializable;
import java.util.Vector;

import pal.tree.RootedTreeInterface;
import pal.tree.UnrootedTreeInterface;

/**
 * A node of a tree display as it is told the tree, and where a layout manager put it.
 */
class TreeDisplayNode implements RootedTreeInterface.RNode, UnrootedTreeInterface.UNode, Serializable {
	String label_;
	Object annotation_;
	final Vector children_ = new Vector();
	final Branch parentBranch_;

	/** Position found by the layout; y grows downwards. */
	double x_, y_;
	/** Direction, in radians, in which the label is written away from the node. */
	double labelAngle_;

	TreeDisplayNode(boolean hasParent) {
		parentBranch_ = hasParent ? new Branch() : null;
	}

	public void setLabel(String label) { label_ = label; }

	public void setAnnotation(Object annotation) { annotation_ = annotation; }

	public RootedTreeInterface.RNode createRChild() { return createChild(); }

	public UnrootedTreeInterface.UNode createUChild() { return createChild(); }

	public RootedTreeInterface.RBranch getParentRBranch() { return parentBranch_; }

	public UnrootedTreeInterface.UBranch getParentUBranch() { return parentBranch_; }

	private TreeDisplayNode createChild() {
		TreeDisplayNode child = new TreeDisplayNode(true);
		children_.addElement(child);
		return child;
	}

	int getChildCount() { return children_.size(); }

	TreeDisplayNode getChild(int i) { return (TreeDisplayNode) children_.elementAt(i); }

	boolean isLeaf() { return children_.size() == 0; }

	int getLeafCount() {
		if (isLeaf()) return 1;
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) count += getChild(i).getLeafCount();
		return count;
	}

	/** The branch length to draw: never less than minimumLength. */
	double getDrawnLength(double minimumLength) {
		return parentBranch_ == null ? 0 : Math.max(parentBranch_.length_, minimumLength);
	}

	static class Branch implements RootedTreeInterface.RBranch, UnrootedTreeInterface.UBranch, Serializable {
		double length_;
		Object annotation_;

		public void setLength(double length) { length_ = length; }

		public void setAnnotation(Object annotation) { annotation_ = annotation; }
	}
}
