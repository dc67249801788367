// Replaces pal.tree.Tree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.UnitsProvider;

/**
 * A rooted tree. As an IdGroup its members are the leaves (external nodes), in the order of
 * getExternalNode.
 */
public interface Tree extends IdGroup, UnitsProvider {

	Node getRoot();

	/**
	 * Makes root the root of this tree and rebuilds the node lists.
	 */
	void setRoot(Node root);

	int getExternalNodeCount();

	Node getExternalNode(int i);

	int getInternalNodeCount();

	Node getInternalNode(int i);

	/**
	 * Rebuilds the lists of external and internal nodes after the structure below the root was
	 * changed.
	 */
	void createNodeList();

	/**
	 * The units of branch lengths and node heights, an index into pal.misc.Units.UNIT_NAMES.
	 */
	int getUnits();

	/**
	 * Attaches a named value, such as clade support, to a node of this tree.
	 */
	void setAttribute(Node node, String name, Object value);

	/**
	 * The value set under name for node, or null.
	 */
	Object getAttribute(Node node, String name);

	/**
	 * A copy whose nodes are new, so changes to it leave this tree alone.
	 */
	Tree getCopy();

	/**
	 * The state that every tree holds: the root, the node lists built from it, the units and the
	 * node attributes. Subclasses supply getCopy.
	 */
	public static abstract class TreeBase implements Tree {

		private Node root_;
		private Node[] externalNodes_ = new Node[0];
		private Node[] internalNodes_ = new Node[0];
		private int units_;
		private final Hashtable attributes_ = new Hashtable();
		private boolean setupLengthsAndHeights_ = true;

		/**
		 * With value true (the default) setRoot recomputes node heights from branch lengths;
		 * subclasses that set heights themselves turn it off.
		 */
		protected void setSetupLengthsAndHeights(boolean value) {
			setupLengthsAndHeights_ = value;
		}

		public Node getRoot() {
			return root_;
		}

		public void setRoot(Node root) {
			root_ = root;
			if (setupLengthsAndHeights_) {
				NodeUtils.lengths2Heights(root);
			}
			createNodeList();
		}

		public void createNodeList() {
			externalNodes_ = NodeUtils.getExternalNodes(root_);
			internalNodes_ = NodeUtils.getInternalNodes(root_);
		}

		public int getExternalNodeCount() {
			return externalNodes_.length;
		}

		public Node getExternalNode(int i) {
			return externalNodes_[i];
		}

		public int getInternalNodeCount() {
			return internalNodes_.length;
		}

		public Node getInternalNode(int i) {
			return internalNodes_[i];
		}

		public int getUnits() {
			return units_;
		}

		protected void setUnits(int units) {
			units_ = units;
		}

		/**
		 * Values for nodes made by NodeFactory are kept in the node, so they stay with it in
		 * every tree that shares the node and are copied with it; other nodes keep theirs here.
		 */
		public void setAttribute(Node node, String name, Object value) {
			if (node instanceof SimpleNode) {
				((SimpleNode) node).setAttribute(name, value);
			} else {
				Hashtable values = (Hashtable) attributes_.get(node);
				if (values == null) {
					values = new Hashtable();
					attributes_.put(node, values);
				}
				values.put(name, value);
			}
		}

		public Object getAttribute(Node node, String name) {
			if (node instanceof SimpleNode) {
				return ((SimpleNode) node).getAttribute(name);
			}
			Hashtable values = (Hashtable) attributes_.get(node);
			return values == null ? null : values.get(name);
		}

		public int getIdCount() {
			return getExternalNodeCount();
		}

		public Identifier getIdentifier(int i) {
			return getExternalNode(i).getIdentifier();
		}

		public void setIdentifier(int i, Identifier id) {
			getExternalNode(i).setIdentifier(id);
		}

		public int whichIdNumber(String name) {
			for (int i = 0; i < externalNodes_.length; i++) {
				Identifier id = externalNodes_[i].getIdentifier();
				if (id != null && id.getName().equals(name)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * The tree in Newick form with branch lengths, ending with ';'.
		 */
		public String toString() {
			StringWriter sw = new StringWriter();
			NodeUtils.printNH(new PrintWriter(sw), root_, true, false, 0, false);
			return sw.append(';').toString();
		}
	}
}
