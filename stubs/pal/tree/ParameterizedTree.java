// Replaces pal.tree.ParameterizedTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.misc.Identifier;
import pal.misc.Parameterized;

/**
 * A tree whose branch lengths and node heights follow a set of parameters, so an optimiser can
 * fit the tree by setting them.
 */
public interface ParameterizedTree extends Tree, Parameterized {

	/**
	 * A short description of how the tree is parameterized.
	 */
	String getParameterizationInfo();

	/**
	 * Makes a parameterized tree of one kind from a given tree.
	 */
	public static interface Factory {

		ParameterizedTree generateNewTree(Tree base);
	}

	/**
	 * A base for parameterized trees that work on the nodes of a base tree: every Tree method is
	 * answered by the base tree, and subclasses change its nodes when their parameters are set.
	 */
	public static abstract class ParameterizedTreeBase implements Tree {

		private Tree baseTree_;

		/**
		 * A tree whose base is given later with setBaseTree.
		 */
		protected ParameterizedTreeBase() {
		}

		/**
		 * Works on baseTree itself, not a copy.
		 */
		protected ParameterizedTreeBase(Tree baseTree) {
			baseTree_ = baseTree;
		}

		/**
		 * Works on a copy of the base tree of toCopy, so the two trees share no nodes.
		 */
		protected ParameterizedTreeBase(ParameterizedTreeBase toCopy) {
			baseTree_ = toCopy.baseTree_.getCopy();
		}

		protected void setBaseTree(Tree baseTree) {
			baseTree_ = baseTree;
		}

		protected Tree getBaseTree() {
			return baseTree_;
		}

		/**
		 * The number of nodes, external and internal.
		 */
		public int getNodeCount() {
			return getExternalNodeCount() + getInternalNodeCount();
		}

		public Node getRoot() {
			return baseTree_.getRoot();
		}

		public void setRoot(Node root) {
			baseTree_.setRoot(root);
		}

		public int getExternalNodeCount() {
			return baseTree_.getExternalNodeCount();
		}

		public Node getExternalNode(int i) {
			return baseTree_.getExternalNode(i);
		}

		public int getInternalNodeCount() {
			return baseTree_.getInternalNodeCount();
		}

		public Node getInternalNode(int i) {
			return baseTree_.getInternalNode(i);
		}

		public void createNodeList() {
			baseTree_.createNodeList();
		}

		public int getUnits() {
			return baseTree_.getUnits();
		}

		public void setAttribute(Node node, String name, Object value) {
			baseTree_.setAttribute(node, name, value);
		}

		public Object getAttribute(Node node, String name) {
			return baseTree_.getAttribute(node, name);
		}

		public int getIdCount() {
			return baseTree_.getIdCount();
		}

		public Identifier getIdentifier(int i) {
			return baseTree_.getIdentifier(i);
		}

		public void setIdentifier(int i, Identifier id) {
			baseTree_.setIdentifier(i, id);
		}

		public int whichIdNumber(String name) {
			return baseTree_.whichIdNumber(name);
		}

		public String toString() {
			return baseTree_.toString();
		}
	}
}
