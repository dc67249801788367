/*
 * Roots the raw tree with TreeManipulator's bifurcating construction and returns its default
 * rooted tree.
 */
package pebble.functions;

import java.io.Serializable;

import pal.tree.Tree;
import pal.tree.TreeManipulator;

class BifurcationTest implements Serializable {
	public Tree perform( Tree raw ) {
		TreeManipulator tr = new TreeManipulator( raw, TreeManipulator.BIFURCATE_CONSTRUCTION );
		return tr.getDefaultRootTree();
	}
}
