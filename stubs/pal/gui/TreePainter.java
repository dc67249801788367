// Replaces pal.gui.TreePainter of the outside pal library for this project,
// written from this project's callers.
package pal.gui;

import cebl.graphix.CoolGraphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.IdentityHashMap;

import pal.misc.LabelMapping;
import pal.misc.TimeOrderCharacterData;
import pal.tree.Node;
import pal.tree.Tree;

/**
 * Draws a tree on an AWT Graphics (or a CoolGraphics) of a given size: one line per branch, leaf
 * labels (through a label mapping, coloured by a name colouriser), optional leaf symbols coloured
 * by sample time, an optional node attribute and a title. Subclasses lay the nodes out.
 */
public abstract class TreePainter {
	static final int BORDER = 20;
	static final Font FONT = new Font("SansSerif", Font.PLAIN, 11);
	static final Color BRANCH_COLOUR = new Color(0, 0, 160);
	static final Color[] SYMBOL_COLOURS = {Color.red, Color.blue, new Color(0, 140, 0), Color.magenta, Color.orange, Color.darkGray};

	Tree tree_;
	String title_;
	boolean showTitle_;
	boolean usingColor_ = true;
	boolean usingSymbols_ = false;
	int penWidth_ = 1;
	double maxHeight_ = -1;
	LabelMapping labelMapping_;
	NameColouriser colouriser_;
	TimeOrderCharacterData tocd_;
	String attributeName_;

	/** Node depths from the root, in branch length (or in branches when no lengths are given). */
	IdentityHashMap depth_ = new IdentityHashMap();
	double maxDepth_;

	private Graphics g_;
	private CoolGraphics cg_;

	protected TreePainter(Tree tree, String title, boolean showTitle) {
		tree_ = tree;
		title_ = title;
		showTitle_ = showTitle;
	}

	public void setTree(Tree tree) { tree_ = tree; }
	public void setTitle(String title) { title_ = title; }
	public String getTitle() { return title_; }
	public void setUsingColor(boolean b) { usingColor_ = b; }
	public void setUsingSymbols(boolean b) { usingSymbols_ = b; }
	public void setPenWidth(int w) { penWidth_ = w; }
	/** Scales the tree as if it were at least this high, so trees drawn alike can be compared. */
	public void setMaxHeight(double h) { maxHeight_ = h; }
	public void setLabelMapping(LabelMapping lm) { labelMapping_ = lm; }
	public void setColouriser(NameColouriser nc) { colouriser_ = nc; }
	public void setTimeOrderCharacterData(TimeOrderCharacterData tocd) { tocd_ = tocd; }
	/** Names the node attribute (such as bootstrap support) written beside internal nodes. */
	public void setAttributeName(String name) { attributeName_ = name; }

	public Dimension getPreferredSize() {
		return new Dimension(400, 2 * BORDER + titleHeight() + 14 * tree_.getExternalNodeCount());
	}

	public void paint(Graphics g, int width, int height) {
		g_ = g;
		cg_ = null;
		g.setFont(FONT);
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setStroke(new BasicStroke(penWidth_));
		}
		paintAll(width, height);
	}

	/** Draws on the whole page of a CoolGraphics. */
	public void paint(CoolGraphics g) {
		cg_ = g;
		g_ = null;
		paintAll((int) g.getPageWidth(), (int) g.getPageHeight());
	}

	private void paintAll(int width, int height) {
		depth_.clear();
		boolean lengths = setDepths(tree_.getRoot(), 0.0, true) > 0;
		if (!lengths) {
			setDepths(tree_.getRoot(), 0.0, false);
		}
		maxDepth_ = 0;
		for (int i = 0; i < tree_.getExternalNodeCount(); i++) {
			maxDepth_ = Math.max(maxDepth_, depth(tree_.getExternalNode(i)));
		}
		maxDepth_ = Math.max(Math.max(maxDepth_, maxHeight_), 1e-12);
		if (titleHeight() > 0) {
			colour(Color.black);
			text(title_, BORDER, BORDER);
		}
		paintTree(width, height);
	}

	/** Lays out and draws the tree in the given size, below the title. */
	abstract void paintTree(int width, int height);

	private double setDepths(Node n, double d, boolean lengths) {
		depth_.put(n, new Double(d));
		double max = d;
		for (int i = 0; i < n.getChildCount(); i++) {
			Node c = n.getChild(i);
			max = Math.max(max, setDepths(c, d + (lengths ? Math.max(c.getBranchLength(), 0.0) : 1.0), lengths));
		}
		return max;
	}

	double depth(Node n) {
		return ((Double) depth_.get(n)).doubleValue();
	}

	int titleHeight() {
		return showTitle_ && title_ != null && title_.length() > 0 ? 20 : 0;
	}

	String label(Node leaf) {
		String name = leaf.getIdentifier() == null ? "" : leaf.getIdentifier().getName();
		return labelMapping_ == null ? name : labelMapping_.getLabel(name);
	}

	int maxLabelWidth() {
		int w = 0;
		for (int i = 0; i < tree_.getExternalNodeCount(); i++) {
			w = Math.max(w, textWidth(label(tree_.getExternalNode(i))));
		}
		return w + (usingSymbols_ ? 14 : 6);
	}

	Color branchColour() {
		return usingColor_ ? BRANCH_COLOUR : Color.black;
	}

	/**
	 * Draws the leaf's symbol and label starting at (x, y) and running right, or left when leftwards
	 * is set.
	 */
	void paintLeaf(Node leaf, double x, double y, boolean leftwards) {
		String name = leaf.getIdentifier() == null ? "" : leaf.getIdentifier().getName();
		String label = label(leaf);
		double dir = leftwards ? -1 : 1;
		if (usingSymbols_) {
			Color c = Color.black;
			if (tocd_ != null && tocd_.whichIdNumber(name) >= 0) {
				c = SYMBOL_COLOURS[tocd_.getTimeOrdinal(name) % SYMBOL_COLOURS.length];
			}
			colour(usingColor_ ? c : Color.black);
			dot(x + dir * 6, y, 3);
			x += dir * 10;
		} else {
			x += dir * 4;
		}
		Color c = usingColor_ && colouriser_ != null ? colouriser_.getColour(name) : null;
		colour(c == null ? Color.black : c);
		text(label, leftwards ? x - textWidth(label) : x, y + 4);
	}

	void paintAttribute(Node n, double x, double y) {
		Object value = attributeName_ == null ? null : tree_.getAttribute(n, attributeName_);
		if (value != null) {
			colour(Color.gray);
			text(value.toString(), x + 2, y - 3);
		}
	}

	// drawing, on whichever Graphics is in use; y grows downwards

	void line(double[] xs, double[] ys) {
		if (g_ != null) {
			int[] x = new int[xs.length], y = new int[ys.length];
			for (int i = 0; i < xs.length; i++) {
				x[i] = (int) Math.round(xs[i]);
				y[i] = (int) Math.round(ys[i]);
			}
			g_.drawPolyline(x, y, x.length);
		} else {
			cg_.newPath();
			cg_.moveTo(cx(xs[0]), cy(ys[0]));
			for (int i = 1; i < xs.length; i++) {
				cg_.drawTo(cx(xs[i]), cy(ys[i]));
			}
			cg_.draw();
		}
	}

	void text(String s, double x, double y) {
		if (g_ != null) {
			g_.drawString(s, (int) Math.round(x), (int) Math.round(y));
		} else {
			cg_.drawString(s, cx(x), cy(y));
		}
	}

	int textWidth(String s) {
		return g_ != null ? g_.getFontMetrics().stringWidth(s) : (int) cg_.getFontMetrics().stringWidth(s);
	}

	void colour(Color c) {
		if (g_ != null) {
			g_.setColor(c);
		} else {
			cg_.setColor(c);
		}
	}

	void dot(double x, double y, double r) {
		if (g_ != null) {
			g_.fillOval((int) Math.round(x - r), (int) Math.round(y - r), (int) (2 * r), (int) (2 * r));
		} else {
			cg_.fillOval(cx(x - r), cy(y + r), 2 * r, 2 * r);
		}
	}

	private double cx(double x) {
		return cg_.getPageMinimumX() + x;
	}

	private double cy(double y) {
		return cg_.getPageMinimumY() + cg_.getPageHeight() - y;
	}

	/**
	 * Gives each leaf the next position (next[0], then moved on by spacing) and each internal node
	 * the middle of its first and last children; the positions are kept in y.
	 */
	static double place(Node node, IdentityHashMap y, double[] next, double spacing) {
		double v;
		if (node.getChildCount() == 0) {
			v = next[0];
			next[0] += spacing;
		} else {
			double first = place(node.getChild(0), y, next, spacing), last = first;
			for (int i = 1; i < node.getChildCount(); i++) {
				last = place(node.getChild(i), y, next, spacing);
			}
			v = (first + last) / 2;
		}
		y.put(node, new Double(v));
		return v;
	}
}
