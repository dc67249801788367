// Replaces pal.gui.TreePainterCircular of the outside pal library for this project,
// written from this project's callers.
package pal.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.IdentityHashMap;

import pal.tree.Node;
import pal.tree.Tree;

/**
 * Draws a rooted tree as a circle: root at the centre, leaves evenly round the rim, each branch as
 * an arc round its parent's circle and a line out to its node.
 */
public class TreePainterCircular extends TreePainter {
	private boolean invert_ = false;

	public TreePainterCircular(Tree tree) {
		this(tree, "", false);
	}

	public TreePainterCircular(Tree tree, String title, boolean showTitle) {
		super(tree, title, showTitle);
	}

	public Dimension getPreferredSize() {
		return new Dimension(400, 400 + titleHeight());
	}

	/** Draws with the leaves going round the other way when invert is set. */
	public void paint(Graphics g, int width, int height, boolean invert) {
		invert_ = invert;
		paint(g, width, height);
		invert_ = false;
	}

	void paintTree(int width, int height) {
		double centreX = width / 2.0, centreY = (height + titleHeight()) / 2.0;
		double radius = Math.max(Math.min(width, height - titleHeight()) / 2.0 - BORDER - maxLabelWidth(), 10);
		IdentityHashMap angle = new IdentityHashMap();
		place(tree_.getRoot(), angle, new double[1], (invert_ ? -2 : 2) * Math.PI / tree_.getExternalNodeCount());
		paintNode(tree_.getRoot(), angle, centreX, centreY, radius / maxDepth_);
	}

	private void paintNode(Node node, IdentityHashMap angle, double x0, double y0, double scale) {
		double r = depth(node) * scale, a = ((Double) angle.get(node)).doubleValue();
		for (int i = 0; i < node.getChildCount(); i++) {
			Node c = node.getChild(i);
			double cr = depth(c) * scale, ca = ((Double) angle.get(c)).doubleValue();
			int steps = 1 + (int) (Math.abs(ca - a) / 0.05);
			double[] xs = new double[steps + 2], ys = new double[steps + 2];
			for (int k = 0; k <= steps; k++) {
				double t = a + (ca - a) * k / steps;
				xs[k] = x0 + r * Math.cos(t);
				ys[k] = y0 + r * Math.sin(t);
			}
			xs[steps + 1] = x0 + cr * Math.cos(ca);
			ys[steps + 1] = y0 + cr * Math.sin(ca);
			colour(branchColour());
			line(xs, ys);
			paintNode(c, angle, x0, y0, scale);
		}
		if (node.getChildCount() == 0) {
			paintLeaf(node, x0 + r * Math.cos(a), y0 + r * Math.sin(a), Math.cos(a) < 0);
		} else {
			paintAttribute(node, x0 + r * Math.cos(a), y0 + r * Math.sin(a));
		}
	}
}
