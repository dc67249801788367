// Replaces pal.tree.SimpleTree of the outside pal library for this project,
// written from this project's callers.
package pal.tree;

import pal.misc.Identifier;
import pal.misc.LabelMapping;

/**
 * A tree held in its own nodes. Every constructor copies the nodes it is given, so the new tree
 * shares nothing with its source; node heights are set from the branch lengths.
 */
public class SimpleTree extends Tree.TreeBase {

	/**
	 * A copy of tree with its units and node attributes.
	 */
	public SimpleTree(Tree tree) {
		setRoot(NodeFactory.createNode(tree.getRoot()));
		setUnits(tree.getUnits());
	}

	/**
	 * A tree made of a copy of the subtree below root, in units of expected substitutions.
	 */
	public SimpleTree(Node root) {
		setRoot(NodeFactory.createNode(root));
	}

	/**
	 * A copy of tree in which every named node takes its label from mapping.
	 */
	public SimpleTree(Tree tree, LabelMapping mapping) {
		this(tree);
		relabel(getRoot(), mapping);
	}

	private static void relabel(Node node, LabelMapping mapping) {
		Identifier id = node.getIdentifier();
		if (id != null) {
			node.setIdentifier(new Identifier(mapping.getLabel(id)));
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			relabel(node.getChild(i), mapping);
		}
	}

	public Tree getCopy() {
		return new SimpleTree(this);
	}
}
