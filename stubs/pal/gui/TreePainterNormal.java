// Replaces pal.gui.TreePainterNormal of the outside pal library for this project,
// written from this project's callers.
package pal.gui;

import java.util.IdentityHashMap;

import pal.tree.Node;
import pal.tree.Tree;

/**
 * Draws a rooted tree left to right, root at the left, leaves one under another, each branch as a
 * line down (or up) from its parent and across to its node.
 */
public class TreePainterNormal extends TreePainter {

	public TreePainterNormal(Tree tree, String title, boolean showTitle) {
		super(tree, title, showTitle);
	}

	void paintTree(int width, int height) {
		int n = tree_.getExternalNodeCount();
		double top = BORDER + titleHeight(), bottom = height - BORDER;
		double spacing = n > 1 ? (bottom - top) / (n - 1) : 0;
		double xScale = Math.max(width - 2 * BORDER - maxLabelWidth(), 10) / maxDepth_;
		IdentityHashMap y = new IdentityHashMap();
		place(tree_.getRoot(), y, new double[] {n > 1 ? top : (top + bottom) / 2}, spacing);
		paintNode(tree_.getRoot(), y, xScale);
	}

	private void paintNode(Node node, IdentityHashMap y, double xScale) {
		double x = BORDER + depth(node) * xScale, ny = ((Double) y.get(node)).doubleValue();
		for (int i = 0; i < node.getChildCount(); i++) {
			Node c = node.getChild(i);
			double cx = BORDER + depth(c) * xScale, cy = ((Double) y.get(c)).doubleValue();
			colour(branchColour());
			line(new double[] {x, x, cx}, new double[] {ny, cy, cy});
			paintNode(c, y, xScale);
		}
		if (node.getChildCount() == 0) {
			paintLeaf(node, x, ny, false);
		} else {
			paintAttribute(node, x, ny);
		}
	}
}
