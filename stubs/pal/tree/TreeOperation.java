// Replaces pal.tree.TreeOperation of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import java.io.Serializable;

/**
 * A step applied to each tree that some process makes, such as a simulator's finishing step.
 */
public interface TreeOperation extends Serializable {

	/**
	 * The tree that results from applying this operation to tree.
	 */
	Tree operateOn(Tree tree);

	public static final class Utils {

		private Utils() {
		}

		/**
		 * An operation that returns a copy of each tree with branch lengths and heights
		 * multiplied by rate, in newUnits (see TreeUtils.scale).
		 */
		public static final TreeOperation createScale(final double rate, final int newUnits) {
			return new TreeOperation() {
				public Tree operateOn(Tree tree) {
					return TreeUtils.scale(tree, rate, newUnits);
				}

				public String toString() {
					return "Scale by " + rate + " to units " + newUnits;
				}
			};
		}

		/**
		 * An operation that returns each tree as it is.
		 */
		public static final TreeOperation getNoOperation() {
			return new TreeOperation() {
				public Tree operateOn(Tree tree) {
					return tree;
				}

				public String toString() {
					return "No operation";
				}
			};
		}
	}
}
