// Replaces pal.tree.UnrootedTreeInterface of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.misc.Identifier;

/**
 * Something that can be told the shape of an unrooted tree, such as a tree display: it is given
 * a base node, then the neighbours of each node away from the base, with names, branch lengths
 * and annotations (objects the receiver knows how to show, such as colours for a branch).
 */
public interface UnrootedTreeInterface {

	/**
	 * Starts a new tree and returns the node it is drawn out from.
	 */
	UNode createBase();

	public static interface UNode {

		void setLabel(String label);

		void setAnnotation(Object annotation);

		/**
		 * Adds a neighbour of this node, further from the base, and returns it.
		 */
		UNode createUChild();

		/**
		 * The branch from this node back towards the base; null for the base.
		 */
		UBranch getParentUBranch();
	}

	public static interface UBranch {

		void setLength(double length);

		void setAnnotation(Object annotation);
	}

	/**
	 * Something that holds an unrooted tree and can describe it to an UnrootedTreeInterface.
	 */
	public static interface Instructee {

		void instruct(UnrootedTreeInterface treeInterface);
	}

	public static final class Utils {

		private Utils() {
		}

		/**
		 * Describes the tree below base to treeInterface, with base as the base node: every name
		 * and branch length.
		 */
		public static final void instruct(Node base, UnrootedTreeInterface treeInterface) {
			describe(base, treeInterface.createBase());
		}

		private static void describe(Node node, UNode display) {
			Identifier id = node.getIdentifier();
			if (id != null) {
				display.setLabel(id.getName());
			}
			for (int i = 0; i < node.getChildCount(); i++) {
				Node child = node.getChild(i);
				UNode displayChild = display.createUChild();
				displayChild.getParentUBranch().setLength(child.getBranchLength());
				describe(child, displayChild);
			}
		}
	}
}
