// Replaces pal.tree.TreeGenerator of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.util.AlgorithmCallback;

/**
 * A source of trees, such as one tree per bootstrap replicate of some data.
 */
public interface TreeGenerator {

	/**
	 * Builds the next tree, reporting progress to callback.
	 */
	Tree getNextTree(AlgorithmCallback callback);
}
