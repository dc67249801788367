// Replaces pal.gui.TreeComponent of the outside pal library for this project,
// written from this project's callers.
package pal.gui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

import pal.tree.Tree;

/**
 * A component that draws one tree, with its title, through a TreePainterNormal.
 */
public class TreeComponent extends Canvas {
	private final TreePainter painter_;

	public TreeComponent(Tree tree, String title) {
		painter_ = new TreePainterNormal(tree, title, true);
	}

	public String getTitle() {
		return painter_.getTitle();
	}

	public Dimension getPreferredSize() {
		return painter_.getPreferredSize();
	}

	public void paint(Graphics g) {
		painter_.paint(g, getSize().width, getSize().height);
	}
}
