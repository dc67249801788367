// Replaces pal.treesearch.BranchAccess of the outside pal library for this project,
// written from this project's callers.
package pal.treesearch;

import java.util.Vector;

import pal.alignment.Alignment;
import pal.substmodel.SubstitutionModel;
import pal.tree.Node;

/**
 * A branch of a searcher's tree, as given out for annotation and for placing more of a tree on
 * it.
 */
public interface BranchAccess {

	/**
	 * A new searcher on a copy of the tree with subtree joined to the middle of this branch,
	 * with the searcher's substitution model.
	 */
	UnrootedMLSearcher attach(Node subtree, Alignment alignment);

	/**
	 * A new searcher on a copy of the tree with a leaf for the named sequence of alignment joined
	 * to the middle of this branch.
	 */
	UnrootedMLSearcher attach(String sequenceName, Alignment alignment, SubstitutionModel model);

	/** Whether this branch leads to the leaf of that name. */
	boolean isLeafBranch(String name);

	void setAnnotation(Object annotation);

	public static final class Utils {

		private Utils() {
		}

		/**
		 * Gives each branch of to the annotation of the branch of from that splits the leaves of
		 * from the same way (leaves that from lacks left out). Branches of to with no such
		 * branch, or whose branch has no annotation, keep their own.
		 */
		public static final void transferAnnotation(BranchAccess[] from, BranchAccess[] to) {
			Vector leaves = new Vector();
			for (int i = 0; i < from.length; i++) {
				Vector split = ((UnrootedMLSearcher.Edge) from[i]).getSplit();
				for (int k = 0; k < split.size(); k++) {
					if (!leaves.contains(split.elementAt(k))) {
						leaves.addElement(split.elementAt(k));
					}
				}
			}
			for (int j = 0; j < to.length; j++) {
				Vector split = ((UnrootedMLSearcher.Edge) to[j]).getSplit();
				split.retainAll(leaves);
				for (int i = 0; i < from.length; i++) {
					UnrootedMLSearcher.Edge f = (UnrootedMLSearcher.Edge) from[i];
					Vector fromSplit = f.getSplit();
					boolean equal = fromSplit.size() == split.size() && fromSplit.containsAll(split);
					boolean complement = fromSplit.size() + split.size() == leaves.size() && !fromSplit.removeAll(split);
					if ((equal || complement) && f.annotation_ != null && split.size() > 0 && split.size() < leaves.size()) {
						to[j].setAnnotation(f.annotation_);
					}
				}
			}
		}
	}
}
