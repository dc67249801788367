package pebble.supertree;

import java.io.Serializable;
import java.util.Vector;

/**
 * A rooted tree without branch lengths, for supertree building: a leaf with a name, or an inner
 * node with two or more subtrees.
 */
public class STree implements Serializable {
	private final String name_;
	private final STree[] children_;

	public STree(String name) {
		name_ = name;
		children_ = new STree[0];
	}

	public STree(STree left, STree right) {
		this(new STree[] { left, right });
	}

	public STree(STree[] children) {
		name_ = null;
		children_ = children;
	}

	public boolean isLeaf() {
		return children_.length == 0;
	}

	public String getName() {
		return name_;
	}

	public int getChildCount() {
		return children_.length;
	}

	public STree getChild(int i) {
		return children_[i];
	}

	public int getLeafCount() {
		if (isLeaf()) return 1;
		int count = 0;
		for (int i = 0; i < children_.length; i++) count += children_[i].getLeafCount();
		return count;
	}

	/** The names of the leaves, left to right. */
	public String[] getLeafNames() {
		Vector names = new Vector();
		addLeafNames(names);
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	void addLeafNames(Vector names) {
		if (isLeaf()) names.addElement(name_);
		for (int i = 0; i < children_.length; i++) children_[i].addLeafNames(names);
	}

	/** In Newick form without the final semicolon, such as ((A,B),C). */
	public String toString() {
		if (isLeaf()) return name_;
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < children_.length; i++) {
			if (i > 0) sb.append(',');
			sb.append(children_[i]);
		}
		return sb.append(')').toString();
	}
}
