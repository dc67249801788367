// Replaces pal.tree.RootedTreeInterface of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.util.Hashtable;

import pal.misc.Identifier;

/**
 * Something that can be told the shape of a rooted tree, such as a tree display: it is given a
 * root, then children below each node, with names, branch lengths and annotations (objects the
 * receiver knows how to show, such as colours for a branch).
 */
public interface RootedTreeInterface {

	/**
	 * Starts a new tree and returns its root.
	 */
	RNode createRoot();

	public static interface RNode {

		void setLabel(String label);

		void setAnnotation(Object annotation);

		/**
		 * Adds a child below this node and returns it.
		 */
		RNode createRChild();

		/**
		 * The branch from this node up to its parent; null for the root.
		 */
		RBranch getParentRBranch();
	}

	public static interface RBranch {

		void setLength(double length);

		void setAnnotation(Object annotation);
	}

	public static final class Utils {

		private Utils() {
		}

		/**
		 * Describes the tree below root to treeInterface: every name and branch length.
		 */
		public static final void instruct(Node root, RootedTreeInterface treeInterface) {
			instruct(root, treeInterface, null);
		}

		/**
		 * As instruct, also passing the annotations that the table holds for a node under the
		 * node (an Object[] of node annotation and branch annotation, either may be null).
		 */
		static final void instruct(Node root, RootedTreeInterface treeInterface, Hashtable annotations) {
			describe(root, treeInterface.createRoot(), annotations);
		}

		private static void describe(Node node, RNode display, Hashtable annotations) {
			Identifier id = node.getIdentifier();
			if (id != null) {
				display.setLabel(id.getName());
			}
			Object[] annotation = annotations == null ? null : (Object[]) annotations.get(node);
			if (annotation != null && annotation[0] != null) {
				display.setAnnotation(annotation[0]);
			}
			for (int i = 0; i < node.getChildCount(); i++) {
				Node child = node.getChild(i);
				RNode displayChild = display.createRChild();
				RBranch branch = displayChild.getParentRBranch();
				branch.setLength(child.getBranchLength());
				Object[] childAnnotation = annotations == null ? null : (Object[]) annotations.get(child);
				if (childAnnotation != null && childAnnotation[1] != null) {
					branch.setAnnotation(childAnnotation[1]);
				}
				describe(child, displayChild, annotations);
			}
		}
	}
}
